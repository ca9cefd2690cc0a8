/*
 * Gathers string event names, preference keys, page names and status codes, plus one mutable
 * value, updateType. That value lives in a private static field. It can be read and written
 * through the static accessors or through the single Companion instance, whose methods forward to
 * them, so both routes see the same value. Status codes are strings, except the punch states,
 * which are non-final ints.
 */
package app.constant;

public final class AppConstants {
    
    public static final String HOME_TARGET_EVENT = "UM_HOME_TARGET";
    public static final String TARGET_LEFT_LIST_EVENT = "UM_TARGET_LEFT_LIST";
    public static final String TARGET_ADD_CLICK_EVENT = "UM_TARGET_ADD_CLICE";
    public static final String TARGET_PUNCH_CLICK_EVENT = "UM_TARGET_PUNCH_CLICK";
    public static final String TARGET_CUSTOM_SELECT_EVENT = "UM_TARGET_SELECT_TARGET_CUSTOM";
    public static final String TARGET_SAVE_EVENT = "UM_TARGET_SAVE";
    
    public static final String HOME_TIME_EVENT = "UM_HOME_TIME";
    public static final String TIME_OFF_LIGHT_EVENT = "UM_TIME_OFFLIGHT";
    public static final String TIME_OPEN_LIGHT_EVENT = "UM_TIME_OPENLIGHT";
    public static final String TIME_MUSIC_EVENT = "UM_TIME_MUSIC";
    public static final String TIME_STATISTICS_EVENT = "UM_TIME_STATISTICS";
    public static final String TIME_ADD_TARGET_EVENT = "UM_TIME_ADD_TARGET";
    public static final String TIME_START_EVENT = "UM_TIME_START";
    public static final String TIME_PAUSE_EVENT = "UM_TIME_PAUSE";
    
    public static final String QUERY_DATE_KEY = "query_date";
    
    public static final String APP_DATA_PREF = "app_data";
    
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    
    public static final String UMENG_PUSH_KEY = "YOUR_UMENG_PUSH_SECRET";
    
    public static final String PERSON_LOGIN_PAGE = "person_login";

    public static final String PERSON_REGIST_PAGE = "person_regist";

    public static final String PERSON_FIND_PWD_PAGE = "person_find_pwd";

    public static final String PERSON_SHARE_PAGE = "peron_share";

    public static final String PERSON_SETTING_PAGE = "person_setting";

    public static final String PERSON_ABOUT_PAGE = "person_about";
    
    public static final String PERSON_RATING_PAGE = "person_rating";
    
    public static final String PERSON_INFO_PAGE = "person_info";
    
    /**
     * Created once when the class loads; its constructor is private, so this is the only instance.
     */
    public static final Companion Companion = new Companion();
    
    /**
     * Starts with the same text as UPDATE_TYPE_NONE_VALUE; setUpdateType replaces it without any
     * check, so null or any string is accepted.
     */
    private static String updateType = "update_type_none";
    
    public static final String UPDATE_TYPE_NONE_VALUE = "update_type_none";
    
 //------------------------------------ USERINFO------------------------------------
    public static final String PREF_KEY_IS_LOGIN = "KEY_IS_LOGIN";
    
    public static final String PREF_KEY_USER_NAME = "KEY_USER_NAME";
    
    public static final String PREF_KEY_USER_ID = "KEY_USER_ID";
    
    public static final String PREF_KEY_USER_HEADER = "KEY_USER_HEADER";
    
    public static final String PREF_KEY_USER_INFO = "KEY_USERINFO";
    
    public static final String PREF_KEY_USER_MOBILE = "KEY_USER_MOBILE";
   
    public static final String PREF_KEY_USER_PWD = "KEY_USER_PWD";
    
    public static final String PREF_KEY_HEADER_POS = "header_pos";

    // Punch state, process type and repeat mode values
    public static int TYPE_NO_PUNCHED;

    /**
     * TYPE_NO_PUNCHED has no initializer, so Java sets it to 0, pairing with 1 here; neither is
     * final, so code elsewhere may reassign them.
     */
    public static int TYPE_PUNCHED = 1;

    /**
     * Codes are the strings "0", "1" and "2", so comparisons must use equals rather than ==.
     */
    public static final String PROCESS_TYPE_FAIL = "0";

    public static final String PROCESS_TYPE_FINISHED = "1";

    public static final String PROCESS_TYPE_FINISHING = "2";

    /**
     * Like the process types, the repeat modes are digit strings, "0" and "1".
     */
    public static final String REPEAT_MODE_CONSTANT = "0";

    public static final String REPEAT_MODE_DAY_COUNT = "1";
    
    /**
     * Returns "update_type_none" until setUpdateType is first called, then the last value stored
     * by either accessor path.
     */
    public static final String getUpdateType() {
        return updateType;
    }
    
    public static final void setUpdateType(String type) {
        updateType = type;
    }
    
    /**
     * Public even though every other member is static, so instances can be created but hold no
     * state of their own.
     */
    public AppConstants() {
        super();
    }
    
    /**
     * Adds no state of its own; each method forwards to the static accessor with the same name.
     */
    public static final class Companion {
        
        public final String getUpdateType() {
            return AppConstants.getUpdateType();
        }
        
        public final void setUpdateType(String type) {
            AppConstants.setUpdateType(type);
        }
        
        private Companion() {
            super();
        }
    }
}
