package com.eldezo.potraitmodecamera.CommonDataUtils;

/**
 * Preference keys and request codes shared by the screens.
 */
public class Constant {
    public static final String DISABLE_ACCOUNT = "DISABLE_ACCOUNT";
    public static final String DISABLE_AD = "DISABLE_AD";

    /**
     * These three codes must differ so results and permission replies can be told apart.
     */
    public static final int REQ_CODE_MY_GALLERY = 101;
    public static final int READ_WRITE_PERMISSION = 102;
    public static final int READ_WRITE_PERMISSION_ADD_PHOTO = 103;
}
