package com.brarorio.fragment;

/**
 * Flags that a settings change raises so that each list reloads the next time it is shown.
 */
public class SettingGeneralCustomization {
    public static boolean settingChangeProjectList = false;
    public static boolean settingChangeIssueList = false;
    public static boolean settingChangeReport = false;
}
