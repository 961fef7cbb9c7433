package com.welvonor.igalcon;

public final class ResourceStrings {
    public static final int app_name=0x7F040000;
    public static final int unlicensed_dialog_body=0x7F040004;
    public static final int unlicensed_dialog_title=0x7F040003;
    public static final int cannot_contact=0x7F040008;
    public static final int allow=0x7F040005;
    public static final int buy_button=0x7F040002;
    public static final int market_is_greater=0x7F040001;
    public static final int dont_allow=0x7F040006;
    public static final int application_error=0x7F040007;
    public static final int quit_button=0x7F040009;
}
