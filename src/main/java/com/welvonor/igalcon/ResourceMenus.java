package com.welvonor.igalcon;

public final class ResourceMenus {
    public static final int layoutMain=0x7F030000;
}
