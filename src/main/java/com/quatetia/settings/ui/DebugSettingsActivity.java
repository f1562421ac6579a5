/*
 * Builds a settings screen that loads stored values from DeviceInfo2 into edit fields and
 * spinners, writes any edits back when the save button is pressed, and fills a block of read-only
 * text views once at creation. Unless the static StringDecoder2.unlocked flag is already set, a
 * non-cancelable passcode dialog opens first and keeps lockView invisible until the code entered
 * equals a decoded prefix followed by the current date. All views are bound in onCreate and stored
 * in fields, and the click and selection listeners reach them through the static getters at the
 * end. Those listeners therefore depend on onCreate having run first.
 */
package com.quatetia.settings.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.config.NativeConfig;
import com.adtracking.helper.DeviceInfo2;
import com.zf.mrzl.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.display.cutout.util.EncryptedStrings;
import app.common.util.text.decode.StringDecoder0;
import app.lifecycle2.AppContextHolder;
import app.lifecycle2.ReportConfig;
import app.config.app.core.remoteconfig.StringDecoder;
import app.config.asset.Logger;
import app.state.flag.StringDecoder2;

public class DebugSettingsActivity extends Activity {
    /**
     * Every view field is assigned only in onCreate, so each stays null until then; the static
     * getters below hand these same references to the anonymous listeners.
     */
    public EditText nameEdit;
    public EditText sourceEdit;
    public Spinner sortSpinner;
    public Spinner localeSpinner;
    public EditText firstEdit;
    public Spinner sizeSpinner;
    public Spinner unitSpinner;
    public Spinner levelSpinner;
    public EditText keyEdit;
    public Spinner typeSpinner;
    public EditText fourthEdit;
    public Spinner groupSpinner;
    public Spinner modeSpinner;
    public EditText outputEdit;
    public TextView infoText;
    public View lockView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The dialog's content view is inflated separately from the activity layout, so codeEdit
        // is looked up on that inflated view and not with findViewById on the activity.
        final View view = layoutInflater.inflate(R.layout.qky, null);
        final EditText codeEdit = view.findViewById(R.id.ny1);

        // StringDecoder2.unlocked is static, so once one instance accepts the code, later openings
        // in the same process skip the dialog and leave lockView in its layout state.
        if (!StringDecoder2.unlocked) {
            lockView = (View) findViewById(R.id.nrv);
            // lockView stays invisible until the positive button accepts the code; the rest of
            // onCreate still runs and binds every field behind the dialog.
            lockView.setVisibility(View.INVISIBLE);
            Locale locale = Locale.getDefault();
            String datePattern = EncryptedStrings.getDecryptedString(new byte[]{}, 52);

            SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, locale);
            // sourceText is formatted once, here, from the current time in the default locale, so
            // the accepted code stays fixed at this value even if the dialog is left open across
            // the point where the formatted date changes.
            final String sourceText = dateFormat.format(new Date());

            String logMessage = StringDecoder0.getDecryptedString(new byte[]{}, 208) + sourceText;
            Logger.logError(StringDecoder0.getDecryptedString(new byte[]{}, 22), logMessage);
            // The dialog title and both button labels come from decoded strings, and the content
            // is the inflated view that holds codeEdit.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(EncryptedStrings.getDecryptedString(new byte[]{}, 14)).setView(view);

            // The negative button is the only way out without the code: it dismisses the dialog
            // and also finishes the activity.
            builder.setNegativeButton(EncryptedStrings.getDecryptedString(new byte[]{}, 186), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // Before comparing, a field found by a decoded name on the dialog's superclass is set
            // to false through reflection; on a match, a second decoded name is set back to true
            // before dismiss. If either reflective lookup throws, the stack trace is printed and
            // the comparison still runs.
            builder.setPositiveButton(EncryptedStrings.getDecryptedString(new byte[]{}, 175), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // keep the dialog open unless the entered code matches
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder0.getDecryptedString(new byte[]{}, 90));
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The match is exact and case-sensitive: the decoded prefix plus sourceText,
                    // with no trimming of the entered text, so a trailing space fails.
                    if (codeEdit.getText().toString().equals(EncryptedStrings.getDecryptedString(new byte[]{}, 83) + sourceText)) {
                        // Setting the static flag before showing lockView means a later onCreate
                        // in this process skips the dialog entirely.
                        StringDecoder2.unlocked = true;
                        lockView.setVisibility(View.VISIBLE);

                        try {
                            Field field = dialog.getClass().getSuperclass().getDeclaredField(EncryptedStrings.getDecryptedString(new byte[]{}, 92));
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        // A wrong code only shows a short toast; codeEdit is not cleared, so the
                        // user can edit and retry.
                        Toast.makeText(DebugSettingsActivity.this, EncryptedStrings.getDecryptedString(new byte[]{}, 139), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            AlertDialog dialog = builder.create();
            // With setCancelable(false), the back key and outside touches do not close the dialog,
            // so it ends only through one of its two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
        // The two text fields are filled directly from DeviceInfo2 getters, and the save handler
        // writes their text back through the matching DeviceInfo2 setters.
        nameEdit = (EditText) findViewById(R.id.dc1);
        nameEdit.setText(DeviceInfo2.CdqenOxksZJVz());
        sourceEdit = (EditText) findViewById(R.id.z0p);
        sourceEdit.setText(DeviceInfo2.DrBFBSYnnpkJCFsZtW());
        sortSpinner = (Spinner) findViewById(R.id.qzh);
        // Each two-item spinner here is set by one rule: position 0 when the stored value equals a
        // decoded string, otherwise position 1. Any other value, including an empty one, therefore
        // shows as item 1 and is written back as that item's text on save.
        if (DeviceInfo2.getSort().equals(EncryptedStrings.getDecryptedString(new byte[]{}, 241))) {
            sortSpinner.setSelection(0);
        } else {
            sortSpinner.setSelection(1);
        }
        localeSpinner = (Spinner) findViewById(R.id.bgu);
        if (DeviceInfo2.getLocale().equals(EncryptedStrings.getDecryptedString(new byte[]{}, 61))) {
            localeSpinner.setSelection(0);
        } else {
            localeSpinner.setSelection(1);
        }
        firstEdit = (EditText) findViewById(R.id.d_s);
        firstEdit.setText(DeviceInfo2.getFirst());
        sizeSpinner = (Spinner) findViewById(R.id.rvw);
        if (DeviceInfo2.getSize().equals(EncryptedStrings.getDecryptedString(new byte[]{}, 155))) {
            sizeSpinner.setSelection(0);
        } else {
            sizeSpinner.setSelection(1);
        }
        unitSpinner = (Spinner) findViewById(R.id.zk7);
        if (DeviceInfo2.getUnit().equals(EncryptedStrings.getDecryptedString(new byte[]{}, 157))) {
            unitSpinner.setSelection(0);
        } else {
            unitSpinner.setSelection(1);
        }
        levelSpinner = (Spinner) findViewById(R.id.vtg);
        if (DeviceInfo2.getLevel().equals(StringDecoder0.getDecryptedString(new byte[]{}, 149))) {
            levelSpinner.setSelection(0);
        } else {
            levelSpinner.setSelection(1);
        }
        keyEdit = (EditText) findViewById(R.id.jwv);
        keyEdit.setText(DeviceInfo2.xOrkkFrcWemESzw());
        typeSpinner = (Spinner) findViewById(R.id.bm0);
        // Choosing an item copies its text into keyEdit. A Spinner also reports its initial
        // selection after layout, so the value set from DeviceInfo2 just above can be replaced by
        // the spinner's current item.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getKeyEdit(DebugSettingsActivity.this).setText(String.valueOf(getTypeSpinner(DebugSettingsActivity.this).getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        fourthEdit = (EditText) findViewById(R.id.jj4);
        fourthEdit.setText(DeviceInfo2.CkoRyVRUhmTuPj());
        groupSpinner = (Spinner) findViewById(R.id.od9);
        // Same pairing as typeSpinner: the chosen group item's text replaces fourthEdit's text,
        // including on the initial selection after layout.
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getFourthEdit(DebugSettingsActivity.this).setText(String.valueOf(getGroupSpinner(DebugSettingsActivity.this).getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        modeSpinner = (Spinner) findViewById(R.id.ozc);
        // A stored mode of 1 maps to position 1, and any other value maps to position 0; on save
        // the position itself, not the item text, is written back.
        if (DeviceInfo2.WovmYHBgsHOzZRHNj() == 1) {
            modeSpinner.setSelection(1);
            // Only when mode is 1, a ReportConfig is built with logging and crash reports disabled
            // but enabled set to true. Its enabled value then turns on the StringDecoder debug
            // flag and is passed to reportEvent on the app manager.
            ReportConfig.ConfigBuilder builder = new ReportConfig.ConfigBuilder();
            builder.disableLogging();
            builder.setEnabled(true);
            builder.disableReportCrashes();
            ReportConfig config = builder.build();
            if (config != null) {

                StringDecoder.getInstance().setDebugEnabled(config.getEnabled());
            }
            AppContextHolder.getManager().reportEvent(config.getEnabled());

        } else {
            modeSpinner.setSelection(0);
        }
        // The save handler reads every editable view through the static getters and writes all
        // eleven values back in one pass, with no validation; an empty field is stored as an empty
        // string.
        findViewById(R.id.fw0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getNameEdit(DebugSettingsActivity.this).getText().toString();
                String source = getSourceEdit(DebugSettingsActivity.this).getText().toString();
                // Spinner values are saved as the selected item's toString text, so the adapter's
                // item texts must match the strings the loader above compares against, or a saved
                // value reloads as position 1.
                String sort = getSortSpinner(DebugSettingsActivity.this).getSelectedItem().toString();
                String locale = getLocaleSpinner(DebugSettingsActivity.this).getSelectedItem().toString();
                String first = getFirstEdit(DebugSettingsActivity.this).getText().toString();
                String size = getSizeSpinner(DebugSettingsActivity.this).getSelectedItem().toString();
                String unit = getUnitSpinner(DebugSettingsActivity.this).getSelectedItem().toString();
                String level = getLevelSpinner(DebugSettingsActivity.this).getSelectedItem().toString();
                String key = getKeyEdit(DebugSettingsActivity.this).getText().toString();
                String fourth = getFourthEdit(DebugSettingsActivity.this).getText().toString();
                int mode = getModeSpinner(DebugSettingsActivity.this).getSelectedItemPosition();
                DeviceInfo2.CXewMxYRGfzoyukvGbT(name);
                DeviceInfo2.cuHl(source);
                DeviceInfo2.setSort(sort);
                DeviceInfo2.setLocale(locale);
                DeviceInfo2.setFirst(first);
                DeviceInfo2.setSize(size);
                DeviceInfo2.setUnit(unit);
                DeviceInfo2.setLevel(level);
                DeviceInfo2.setKey(key);
                DeviceInfo2.setFourth(fourth);
                DeviceInfo2.PNkHbpxiCbVMDYd(mode);
                // The toast confirms only that the setters were called; the read-only views
                // further down were filled once in onCreate and are not refreshed after a save.
                Toast.makeText(DebugSettingsActivity.this, StringDecoder0.getDecryptedString(new byte[]{}, 18), Toast.LENGTH_SHORT).show();
            }
        });
        // This button closes the screen without saving; any edits not yet saved are dropped.
        findViewById(R.id.oyb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        outputEdit = (EditText) findViewById(R.id.cwo);
        infoText = (TextView) findViewById(R.id.g7a);
        findViewById(R.id.ia4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever text is in outputEdit is passed to NativeConfig.MzqBssVUmemOCo, and the
                // result is shown in infoText; concatenating with an empty string turns any return
                // value, including null, into text.
                getInfoText(DebugSettingsActivity.this).setText(NativeConfig.MzqBssVUmemOCo(getOutputEdit(DebugSettingsActivity.this).getText().toString()) + "");
            }
        });
        // Each read-only view below is filled once, at creation, from a DeviceInfo2 getter, an
        // app-manager status or a NativeConfig lookup; nothing here updates them later.
        TextView textView = (TextView) findViewById(R.id.zp3);
        textView.setText(DeviceInfo2.hsQzmyygjlMMKYcYmkI());
        textView = (TextView) findViewById(R.id.gli);
        textView.setText(DeviceInfo2.INkX());
        textView = (TextView) findViewById(R.id.ctl);
        textView.setText(DeviceInfo2.iTqTcecHyNVFqTet());
        textView = (TextView) findViewById(R.id.p_6);
        textView.setText(DeviceInfo2.BLzxQioStUYdw());
        textView = (TextView) findViewById(R.id.wr);
        textView.setText(DeviceInfo2.czzIjzM());
        textView = (TextView) findViewById(R.id.euf);
        textView.setText(DeviceInfo2.getInfoValue());
        textView = (TextView) findViewById(R.id.yu5);
        textView.setText(DeviceInfo2.epDWjgRl());
        textView = (TextView) findViewById(R.id.we7);
        textView.setText(DeviceInfo2.dzBqCO());
        textView = (TextView) findViewById(R.id.kve);
        // This view joins two DeviceInfo2 values with a decoded separator between them.
        textView.setText(DeviceInfo2.wLJH() + StringDecoder0.getDecryptedString(new byte[]{}, 216) + DeviceInfo2.getInfoSuffix());
        textView = (TextView) findViewById(R.id.msh);
        // AZfMmuJfR is called with two decoded strings as arguments and its result is shown as
        // returned.
        textView.setText(DeviceInfo2.AZfMmuJfR(StringDecoder0.getDecryptedString(new byte[]{}, 187), StringDecoder0.getDecryptedString(new byte[]{}, 82)));
        textView = (TextView) findViewById(R.id.a89);
        // Both status values are turned into text by concatenation, so any primitive or object
        // result is displayed without further formatting.
        textView.setText(AppContextHolder.getManager().getPrimaryStatus() + "");
        textView = (TextView) findViewById(R.id.udl);
        textView.setText(AppContextHolder.getManager().getSecondaryStatus() + "");
        textView = (TextView) findViewById(R.id.rbu);
        // The remaining views each show the result of the same NativeConfig lookup for a different
        // decoded key, the same call the ia4 button makes with user-entered text.
        textView.setText(NativeConfig.MzqBssVUmemOCo(EncryptedStrings.getDecryptedString(new byte[]{}, 7)) + "");
        textView = (TextView) findViewById(R.id.gu);
        textView.setText(NativeConfig.MzqBssVUmemOCo(StringDecoder0.getDecryptedString(new byte[]{}, 176)) + "");
        textView = (TextView) findViewById(R.id.ala);
        textView.setText(NativeConfig.MzqBssVUmemOCo(EncryptedStrings.getDecryptedString(new byte[]{}, 42)) + "");
        textView = (TextView) findViewById(R.id.nz5);
        textView.setText(NativeConfig.MzqBssVUmemOCo(StringDecoder0.getDecryptedString(new byte[]{}, 32)) + "");
        textView = (TextView) findViewById(R.id.ejh);
        textView.setText(NativeConfig.MzqBssVUmemOCo(EncryptedStrings.getDecryptedString(new byte[]{}, 148)) + "");
        textView = (TextView) findViewById(R.id.rmi);
        textView.setText(NativeConfig.MzqBssVUmemOCo(EncryptedStrings.getDecryptedString(new byte[]{}, 44)) + "");
        textView = (TextView) findViewById(R.id.rb6);
        textView.setText(NativeConfig.MzqBssVUmemOCo(StringDecoder0.getDecryptedString(new byte[]{}, 96)) + "");
        textView = (TextView) findViewById(R.id.jv);
        textView.setText(NativeConfig.MzqBssVUmemOCo(StringDecoder0.getDecryptedString(new byte[]{}, 225)) + "");
        textView = (TextView) findViewById(R.id.x1l);
        textView.setText(NativeConfig.MzqBssVUmemOCo(EncryptedStrings.getDecryptedString(new byte[]{}, 53)) + "");
        textView = (TextView) findViewById(R.id.f9d);
        textView.setText(NativeConfig.MzqBssVUmemOCo(StringDecoder0.getDecryptedString(new byte[]{}, 21)) + "");
        textView = (TextView) findViewById(R.id.vau);
        textView.setText(NativeConfig.MzqBssVUmemOCo(StringDecoder0.getDecryptedString(new byte[]{}, 99)) + "");
        textView = (TextView) findViewById(R.id.l9a);
        textView.setText(NativeConfig.MzqBssVUmemOCo(StringDecoder0.getDecryptedString(new byte[]{}, 196)) + "");
    }

    /**
     * Each static getter returns the field as it stands on the given instance, which is null if
     * onCreate has not bound it yet; the anonymous listeners above reach the views only through
     * these getters.
     */
    public static Spinner getModeSpinner(DebugSettingsActivity activity) {
        return activity.modeSpinner;
    }

    public static EditText getOutputEdit(DebugSettingsActivity activity) {
        return activity.outputEdit;
    }

    public static EditText getKeyEdit(DebugSettingsActivity activity) {
        return activity.keyEdit;
    }

    public static EditText getSourceEdit(DebugSettingsActivity activity) {
        return activity.sourceEdit;
    }

    public static Spinner getUnitSpinner(DebugSettingsActivity activity) {
        return activity.unitSpinner;
    }

    public static EditText getFirstEdit(DebugSettingsActivity activity) {
        return activity.firstEdit;
    }


    public static Spinner getLocaleSpinner(DebugSettingsActivity activity) {
        return activity.localeSpinner;
    }

    public static Spinner getGroupSpinner(DebugSettingsActivity activity) {
        return activity.groupSpinner;
    }

    public static Spinner getTypeSpinner(DebugSettingsActivity activity) {
        return activity.typeSpinner;
    }


    public static Spinner getSortSpinner(DebugSettingsActivity activity) {
        return activity.sortSpinner;
    }

    public static EditText getNameEdit(DebugSettingsActivity activity) {
        return activity.nameEdit;
    }

    public static EditText getFourthEdit(DebugSettingsActivity activity) {
        return activity.fourthEdit;
    }


    public static TextView getInfoText(DebugSettingsActivity activity) {
        return activity.infoText;
    }


    public static Spinner getSizeSpinner(DebugSettingsActivity activity) {
        return activity.sizeSpinner;
    }


    public static Spinner getLevelSpinner(DebugSettingsActivity activity) {
        return activity.levelSpinner;
    }

    /**
     * Unlike the other getters, this one returns the view that the passcode dialog toggles; it is
     * null when the dialog was skipped because the flag was already set.
     */
    public static View getLockView(DebugSettingsActivity activity) {
        return activity.lockView;
    }
}
