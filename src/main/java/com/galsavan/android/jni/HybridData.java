package com.galsavan.android.jni;

import com.galsavan.android.common.annotation.KeepIt;

/**
 * Holds the peer of a Java object on the native side. The Java layer keeps one per object and
 * never reads into it.
 */
@KeepIt
public class HybridData {
}
