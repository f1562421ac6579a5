/*
 * Checks whether a path exists among the app's bundled assets and reads an asset's whole content
 * into a string. existsInAssets splits the path at its last separator, lists the parent directory
 * through the AssetManager and looks for an exact name match. readAsset calls it first and opens
 * the asset only when it is found, so a missing or unreadable asset yields an empty string rather
 * than an exception.
 */
package app.config.asset;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.sdk.http.core.singleton.SingletonBase;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class AssetChecker extends SingletonBase {
    /**
     * 判断 assets 中是否存在给定路径的文件或目录
     */
    public static boolean existsInAssets( String tbPath , Context ctx ) {
        // Null or empty paths are rejected before the AssetManager is used.
        if ( TextUtils.isEmpty( tbPath ) ) {
            return false;
        }

        AssetManager assetManager = ctx.getAssets();
        boolean isExists = false;

        try {
            String pureDirPath = "" , subFileOrDirName = tbPath;

            // When the separator is absent or only at index 0, pureDirPath stays empty and the
            // whole path is compared against the names in the root listing.
            int tpIdx = tbPath.lastIndexOf( EncryptedStrings.decryptString(new byte[]{}, 29) );
            if ( tpIdx > 0 ) {
                pureDirPath = tbPath.substring( 0 , tbPath.lastIndexOf( EncryptedStrings.decryptString(new byte[]{}, 96) ) );

                // Text after the last separator becomes the entry name searched for inside
                // pureDirPath.
                subFileOrDirName = tbPath.substring( tbPath.lastIndexOf( StringDecoder.decode(new byte[]{}, 173) ) + 1 , tbPath.length() );
            }

            // list returns the names of direct children only; a null result is treated as not
            // found.
            String[] filterFiles = assetManager.list( pureDirPath );
            if ( filterFiles != null ) {
                for ( String filterFileN : filterFiles ) {
                    if ( filterFileN.equals( subFileOrDirName ) ) {
                        isExists = true;

                        break;
                    }
                }
            }
        } catch ( IOException ioE ) {
            // A listing failure is logged and reported as not existing.
            ioE.printStackTrace();
        }

        return isExists;
    }

    // 读取 assets 文件内容为字符串，不存在或读取失败时返回空串
    public static String readAsset( String tbPath , Context ctx ) {
        if ( existsInAssets( tbPath , ctx ) ) {
            try {
                InputStream is = ctx.getAssets().open( tbPath );

                // read file
                byte[] buffer = new byte[is.available()];

                // The buffer is sized from available() and filled with a single read call.
                is.read( buffer );
                is.close();

                // From KITKAT the UTF-8 constant is used; older releases look the charset up by
                // name.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                    return new String( buffer , StandardCharsets.UTF_8 );
                }

                return new String( buffer , Charset.forName( StringDecoder.decode(new byte[]{}, 29) ) );
            } catch ( IOException ioE ) {
                ioE.printStackTrace();
            }
        }

        return "";
    }
}
