package com.android.dazhihui.util;

import java.util.Random;

/** The picture-less verification code of the trade login screen: four random digits the user types back. */
public class CodeGenerator {
    private final Random random = new Random();

    public String generate() {
        return String.format("%04d", random.nextInt(10000));
    }
}
