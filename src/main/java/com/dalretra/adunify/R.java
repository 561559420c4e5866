package com.dalretra.adunify;

public final class R {

    private R() {

    }
}
