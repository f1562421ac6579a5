/*
 * Holds error code constants for ad loading, grouped as server codes, client ad codes and client
 * video codes, plus per-source prefix strings. Server codes are turned into messages through a
 * SparseArray that is filled lazily on first lookup. The code-convert methods turn a raw code from
 * one source into a new int by writing a prefix string before its decimal digits and parsing the
 * result. When parsing fails, the raw code is returned unchanged.
 */
package com.vivo.mobilead.unified.base.config;

import android.text.TextUtils;
import android.util.SparseArray;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

/**
 * 错误码处理
 */
public class Error {

    //不同渠道的code前缀
    public static final String VIVO_PRE = EncryptedStrings.decryptString(new byte[] {  }, 157);
    public static final String TT_PRE = EncryptedStrings.decryptString(new byte[] {  }, 70);
    public static final String GDT_PRE = StringDecoder.decode(new byte[] {  }, 31);
    public static final String KS_PRE = StringDecoder.decode(new byte[] {  }, 216);
    public static final String VIVO_SERVER_PRE = EncryptedStrings.decryptString(new byte[] {  }, 222);
    public static final String VIVO_CLIENT_PRE = StringDecoder.decode(new byte[] {  }, 12);
    public static final String VIVO_CLIENT_AD_PRE = StringDecoder.decode(new byte[] {  }, 144);
    public static final String VIVO_CLIENT_VIDEO_PRE = StringDecoder.decode(new byte[] {  }, 16);

    // 服务端错误 msg 码
    public interface ServerErrorMsg{
        String CODE_2 = null;
        String CODE_4 = null;
        String CODE_5 = null;
        String CODE_20001 = null;
        String CODE_20002 = null;
        String CODE_20003 = null;
        String CODE_20005 = null;
        String CODE_20006 = null;
        String CODE_20007 = null;
    }

    // 服务端错误 code 码
    public interface ServerErrorCode{
        /**
         * Interface fields are implicitly public static final. These values are the keys used in
         * serverMsg.
         */
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_20001 = 20001;
        int CODE_20002 = 20002;
        int CODE_20003 = 20003;
        int CODE_20005 = 20005;
        int CODE_20006 = 20006;
        int CODE_20007 = 20007;
        /**
         * This code has no entry in initServerMsg, so vivoServerMsgConvert(20240401) always falls
         * back to the default message.
         */
        int CODE_20240401 = 20240401;
    }

    public interface ClientAdErrorMsg{
        String SDK_NOT_INIT = null;
        String NET_ERROR = null;
        String APP_STATUS_ERROR = null;
        String REQUEST_TIMEOUT = null;
        String CONFIG_ERROR = null;
        String FETCH_AD_FREQUENT = null;
        String DATA_PASE_ERROR = null;
        String NO_MATERIAL = null;
        String MATERIAL_DOWNLOAD_ERROR = null;
        String UNKNOWN_ERROR = null;
        String DATA_PARSE_EXCEPTION = null;
        String NO_DATA = null;
        String NO_LOGO = null;
        String MATERIAL_REQUEST_TIMEOUT = null;
        String NO_AD = null;
        String RENDER_ERROR = null;
        String CIPER_ERROR = null;
        String UNION_VIDEO_ERROR = null;
        String VIVO_VIDEO_ERROR = null;
        String GDT_NO_AD = null;
        String KS_NO_AD = null;
        String KS_VIDEO_ERROR = null;
        String TT_NO_AD = null;
        String TT_VIDEO_ERROR = null;
        String GDT_AD_EXPIRE = null;
        String TT_NO_INIT = null;
        String INIT_TIMEOUT = null;
        String TT_TIMEOUT = null;
        String ICON_FREQUENCY = null;
        String INIT_ERROR = null;
        String SHOW_AD_TIMEOUT = null;
        String VIDEO_PLAY_STUCK_ERROR = null;
        String HOT_SPLASH_ERROR = null;
        String WEBVIEW_SSL_ERROR = null;
        String REWARD_SHOW_ERROR = null;
        String GATHER_TIMEOUT = null;
        String VIVO_AD_UNABLE = null;
        String BIDDING_PRICE_INVALID = null;
        String INIT_SUCCESS = null;
        String INIT_FAILED = null;
        String INTERACTIVE_LOAD_ERROR = null;
    }

    /**
     * Every value here is distinct: nine five-digit codes 40211 to 40219, plus 402110 to 402140. A
     * caller receiving only the int cannot tell two errors apart if a new code reuses a value.
     */
    public interface ClientAdErrorCode{
        int SDK_NOT_INIT = 402111;
        int NET_ERROR = 40216;
        int APP_STATUS_ERROR = 402112;
        int REQUEST_TIMEOUT = 40213;
        int CONFIG_ERROR = 40212;
        int FETCH_AD_FREQUENT = 40217;
        int NO_AD = 40218;
        int NO_MATERIAL = 40219;
        int MATERIAL_DOWNLOAD_ERROR = 40214;
        int UNKNOWN_ERROR = 40215;
        int DATA_PARSE_ERROR = 402120;
        int DATA_PARSE_EXCEPTION = 402121;
        int NO_DATA = 402123;
        int NO_LOGO = 402122;
        int MATERIAL_REQUEST_TIMEOUT = 402110;
        int RENDER_ERROR = 402126;
        int CIPER_ERROR = 402127;
        int UNION_VIDEO_ERROR = 402128;
        int VIVO_VIDEO_ERROR = 402129;
        int GDT_NO_AD = 402116;
        int KS_NO_AD = 402130;
        int KS_VIDEO_ERROR = 402138;
        int TT_NO_AD = 402114;
        int TT_VIDEO_ERROR = 402119;
        int GDT_AD_EXPIRE = 402113;
        int TT_NO_INIT = 402118;
        int INIT_TIMEOUT = 402133;
        int TT_TIMEOUT = 402117;
        int ICON_FREQUENCY = 402125;
        int INIT_ERROR = 40211;
        int SHOW_AD_TIMEOUT = 402134;
        int HOT_SPLASH_ERROR = 402124;
        int WEBVIEW_SSL_ERROR = 402139;
        int REWARD_SHOW_ERROR = 402140;
        int GATHER_TIMEOUT = 402115;
        int VIVO_AD_UNABLE = 402137;
        int BIDDING_PRICE_INVALID = 402136;
        int INIT_SUCCESS = 402132;
        int INIT_FAILED = 402131;
        int INTERACTIVE_LOAD_ERROR = 402135;
    }

    // 客户端视频错误提示码
    public interface ClientVideoErrorMsg{
        String PLAY_ERROR = null;
    }
    // 客户端视频错误码
    public interface ClientVideoErrorCode{
        int PLAY_ERROR = 40221;
    }

    // 服务端错误信息转换
    public static String vivoServerMsgConvert(int vivoServerCode) {
        // Filling on an empty map means the first lookup from either overload builds the table,
        // and later lookups reuse it.
        if (serverMsg.size() == 0){
            initServerMsg();
        }
        // SparseArray.get returns null for an absent key, and TextUtils.isEmpty treats null and ""
        // alike. So an unmapped code such as 20240401 takes the fallback branch.
        String errorMsg = serverMsg.get(vivoServerCode);
        if (TextUtils.isEmpty(errorMsg)){
            return EncryptedStrings.decryptString(new byte[] {  }, 200);
        }
        return errorMsg;
    }

    /**
     * Static initializers run at class initialization, so this array exists before any static
     * method runs, even though it is declared below them.
     */
    private static SparseArray<String> serverMsg = new SparseArray();

    /**
     * Puts nine entries, one per ServerErrorCode constant except CODE_20240401. Putting an
     * existing key overwrites it, so a repeated fill does not add duplicates.
     */
    private static void initServerMsg(){
        serverMsg.put(ServerErrorCode.CODE_2, StringDecoder.decode(new byte[] {  }, 178));
        serverMsg.put(ServerErrorCode.CODE_4, StringDecoder.decode(new byte[] {  }, 154));
        serverMsg.put(ServerErrorCode.CODE_5, StringDecoder.decode(new byte[] {  }, 93));
        serverMsg.put(ServerErrorCode.CODE_20001, StringDecoder.decode(new byte[] {  }, 151));
        serverMsg.put(ServerErrorCode.CODE_20002, StringDecoder.decode(new byte[] {  }, 168));
        serverMsg.put(ServerErrorCode.CODE_20003, StringDecoder.decode(new byte[] {  }, 87));
        serverMsg.put(ServerErrorCode.CODE_20005, EncryptedStrings.decryptString(new byte[] {  }, 240));
        serverMsg.put(ServerErrorCode.CODE_20006, StringDecoder.decode(new byte[] {  }, 24));
        serverMsg.put(ServerErrorCode.CODE_20007, StringDecoder.decode(new byte[] {  }, 228));
    }

    // 服务端错误信息转换
    public static String vivoServerMsgConvert(int vivoServerCode, String defaultMsg) {
        if (serverMsg.size() == 0){
            initServerMsg();
        }
        String errorMsg = serverMsg.get(vivoServerCode);
        if (TextUtils.isEmpty(errorMsg)){
            // The caller's default is returned as given, which may be null or empty.
            return defaultMsg;
        }
        return errorMsg;
    }


    //服务端错误码转换
    public static int vivoServerCodeConvert(int errorCode){
        try {
            // The prefix is joined to the decimal text of the code and parsed back. With a
            // three-digit prefix, code 20001 yields an int whose last five digits are 20001. With
            // an eight-digit code like 20240401, the same prefix gives eleven digits, past
            // Integer.MAX_VALUE (2147483647). The resulting NumberFormatException is swallowed,
            // and so is any other parse failure, such as a minus sign from a negative code landing
            // after a prefix.
            errorCode = Integer.parseInt(EncryptedStrings.decryptString(new byte[] {  }, 51)+errorCode);
        } catch (Exception e) {
        }
        // errorCode is reassigned only when parsing succeeds, so on failure the input comes back
        // as is.
        return errorCode;
    }

    //tt错误码转换
    public static int ttCodeConvert(int errorCode){
        try {
            // Same prepend-and-parse scheme as vivoServerCodeConvert, with its own prefix for tt
            // codes. Overflow or bad text returns the input.
            errorCode = Integer.parseInt(StringDecoder.decode(new byte[] {  }, 66)+errorCode);
        } catch (Exception e) {
        }
        return errorCode;
    }

    //gdt错误码转换
    public static int gdtCodeConvert(int errorCode){
        try {
            // Same scheme with the gdt prefix. The input is returned when the joined text is not a
            // valid int.
            errorCode = Integer.parseInt(EncryptedStrings.decryptString(new byte[] {  }, 237)+errorCode);
        } catch (Exception e) {
        }
        return errorCode;
    }

    //ks错误码转换
    public static int kwaiCodeConvert(int errorCode){
        try {
            // Same scheme with the ks prefix. The input is returned on parse failure.
            errorCode = Integer.parseInt(EncryptedStrings.decryptString(new byte[] {  }, 132)+errorCode);
        } catch (Exception e) {
        }
        return errorCode;
    }

    //视频错误码转换
    public static int vivoVideoCodeConvert(int errorCode){
        try {
            // Same scheme with the video prefix. The input is returned on parse failure.
            errorCode = Integer.parseInt(StringDecoder.decode(new byte[] {  }, 220)+errorCode);
        } catch (Exception e) {
        }
        return errorCode;
    }

}
