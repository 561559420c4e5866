package com.galsavan.android.fusion;

import android.content.Context;

import com.galsavan.android.common.HashMapParcelable;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/**
 * Every method is native. JNI binds by class name, method name and signature, so renaming or
 * moving this class or changing a parameter type breaks the link at call time with
 * UnsatisfiedLinkError.
 */
@KeepIt
public class FusionSDKDelegate {

    protected native void nativeInitialize(Context context);

    protected native boolean nativeIsActivated();

    protected native void nativeLogin(Context context);

    protected native void nativeLogout(Context context);

    protected native void nativePay(Context context, PaymentParameters parameters);

    protected native void nativeExit(Context context);

    protected native void nativeSwitch(Context context);

    protected native boolean nativeHasAny(Context context, String key);

    protected native void nativeAny(Context context, String key, HashMapParcelable bundle);

    protected native void nativeSubmitExtraData(Context context, ExtraParameters parameters);

}
