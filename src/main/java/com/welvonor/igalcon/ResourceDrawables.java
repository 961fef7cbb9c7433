package com.welvonor.igalcon;

public final class ResourceDrawables {
    public static final int drawableIcon=0x7F020000;
}
