package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.display.cutout.util.EncryptedStrings;

public final class ProviderIdReader extends IdReader {
    private Context context;

    public ProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public String getIdentifier() {
        try {
            Uri parse = Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 43));
            Cursor query = context.getContentResolver().query(parse, null, null,
                    new String[]{}, null);
            if (query != null) {
                query.moveToFirst();
                int columnIndex = query.getColumnIndex(EncryptedStrings.decryptString(new byte[]{}, 224));
                String string = columnIndex > 0 ? query.getString(columnIndex) : "";
                query.close();
                return string;
            }
        } catch (Throwable ignored) {
            return "";
        }
        return "";
    }
}
