/*
 * Builds one ManifestData from a component-description XML stream by walking it with a pull parser
 * and handling only start tags, each of which adds an object or a string through addComponent,
 * addTarget or addRecord. Two local cursors carry state between tags: componentInfo is the
 * component made by the latest component tag, and intentFilter is the latest filter. Filter,
 * action, category and data tags therefore depend on the document order, since each adds to
 * whatever those cursors last held. The first exception ends parsing, and whatever was collected
 * up to then is returned.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

/**
 * 解析组件描述 XML 的工具类
 */
public class ManifestParser {

    /**
     * 解析 XML，结果包装为 ManifestData 对象
     *
     * @param context 用于获取 package name 和资源
     * @param is      XML 的输入流，解析结束后关闭
     * @return 解析的结果，is 为 null 时返回 null
     */
    public static ManifestData parse(Context context, InputStream is) {
        if (null == is) {
            return null;
        }
        // Created before the try block so that a failure part-way through still yields a non-null,
        // partly filled result.
        ManifestData manifestData = new ManifestData();
        try {
            XmlPullParser xpp = Xml.newPullParser();
            // The second argument of setInput is the input encoding name.
            xpp.setInput(is, EncryptedStrings.decryptString(new byte[]{}, 194));
            // Both cursors start as null and are only replaced, never cleared, so a tag keeps
            // adding to the latest component or filter even after its parent element has ended.
            ComponentInfo componentInfo = null;
            IntentFilter intentFilter = null;
            // Parsing starts at START_DOCUMENT; end tags, text and other events fall through the
            // switch and are skipped by next().
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName() returns null for non-tag events, but tag is only compared while
                // handling START_TAG.
                String tag = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if (StringDecoder.decryptString(new byte[]{}, 84).equals(tag)) {
                            String componentName = xpp.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 64));
                            // The decoded substring is replaced with the caller's package name
                            // only when a name is present; an ActivityDescriptor is still built
                            // with a null or empty name.
                            if (!TextUtils.isEmpty(componentName)) {
                                // 替换为当前包名
                                componentName = componentName.replace(EncryptedStrings.decryptString(new byte[]{}, 192),
                                        context.getPackageName());
                            }
                            ActivityDescriptor activity = new ActivityDescriptor(componentName);
                            componentInfo = activity;
                            String flag = xpp.getAttributeValue(null,
                                    EncryptedStrings.decryptString(new byte[]{}, 94));

                            // When this flag call returns true, the activity goes to the
                            // components and gets a resource id; otherwise it goes to the targets
                            // and keeps its default resource id.
                            if (Helpers.stringToBoolean(flag, true)) {
                                manifestData.addComponent(activity);
                                String resourceName = xpp.getAttributeValue(null,
                                        StringDecoder.decryptString(new byte[]{}, 204));
                                // Zero means no resource: it stays 0 when the attribute is
                                // missing, and getIdentifier also returns 0 for an unknown name.
                                int resourceId = 0;
                                // Only the text after the last separator is looked up: for a
                                // 7-character value whose last separator is at index 3, the
                                // substring starts at 4 and leaves 3 characters. With no
                                // separator, lastIndexOf gives -1, so the start is 0 and the whole
                                // value is used. A trailing separator leaves an empty name and
                                // skips the lookup.
                                if (!TextUtils.isEmpty(resourceName)) {
                                    // 取最后一个分隔符之后的部分作为资源名
                                    String shortName = resourceName.substring(resourceName.lastIndexOf(
                                            EncryptedStrings.decryptString(new byte[]{}, 81)) + 1, resourceName.length());
                                    if (!TextUtils.isEmpty(shortName)) {
                                        // The name is resolved with Resources.getIdentifier, using
                                        // two decoded strings as the resource type and package.
                                        resourceId = context.getResources().getIdentifier(shortName,
                                                StringDecoder.decryptString(new byte[]{}, 0),
                                                StringDecoder.decryptString(new byte[]{}, 57));
                                    }
                                }
                                activity.setResourceId(resourceId);
                            } else {
                                manifestData.addTarget(activity);
                            }
                            break;
                        }
                        // This activity kind is recorded only when its flag call returns false. It
                        // still becomes the current component either way, so later filter tags
                        // attach to it even when it is not stored.
                        if (EncryptedStrings.decryptString(new byte[]{}, 21).equals(tag)) {
                            String componentName = xpp.getAttributeValue(null,
                                    EncryptedStrings.decryptString(new byte[]{}, 183));
                            ActivityDescriptor activity = new ActivityDescriptor(componentName);
                            componentInfo = activity;
                            String flag = xpp.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 2));

                            if (!Helpers.stringToBoolean(flag, true)) {
                                manifestData.addRecord(activity);
                            }
                            break;
                        }
                        // A plain ComponentInfo joins the components only when its flag call
                        // returns false, the reverse of the first activity tag.
                        if (EncryptedStrings.decryptString(new byte[]{}, 251).equals(tag)) {
                            String componentName = xpp.getAttributeValue(null,
                                    EncryptedStrings.decryptString(new byte[]{}, 231));
                            componentInfo = new ComponentInfo(componentName);
                            String flag = xpp.getAttributeValue(null,
                                    EncryptedStrings.decryptString(new byte[]{}, 102));

                            if (!Helpers.stringToBoolean(flag, true)) {
                                manifestData.addComponent(componentInfo);
                            }
                            break;
                        }
                        // Each filter tag starts a new IntentFilter and attaches it to the current
                        // component, which is cast to ActivityDescriptor. It therefore expects one
                        // of the activity tags above to come before it.
                        if (EncryptedStrings.decryptString(new byte[]{}, 112).equals(tag)) {
                            intentFilter = new IntentFilter();
                            ActivityDescriptor act = (ActivityDescriptor) componentInfo;
                            act.addIntentFilter(intentFilter);
                            break;
                        }
                        // Actions and categories go into the most recent filter, so a filter tag
                        // must come earlier in the document.
                        if (StringDecoder.decryptString(new byte[]{}, 43).equals(tag)) {
                            String action = xpp.getAttributeValue(null,
                                    StringDecoder.decryptString(new byte[]{}, 25));
                            intentFilter.addAction(action);
                            break;
                        }

                        if (EncryptedStrings.decryptString(new byte[]{}, 164).equals(tag)) {
                            String category = xpp.getAttributeValue(null,
                                    EncryptedStrings.decryptString(new byte[]{}, 61));
                            intentFilter.addCategory(category);
                            break;
                        }

                        // Each of the three data attributes is added only when non-empty. The
                        // authority is added with a null port, and the path with type 0
                        // (PatternMatcher.PATTERN_LITERAL). The scheme gets the same package-name
                        // replacement as component names.
                        if (EncryptedStrings.decryptString(new byte[]{}, 169).equals(tag)) {
                            String scheme = xpp.getAttributeValue(null,
                                    StringDecoder.decryptString(new byte[]{}, 153));
                            if (!TextUtils.isEmpty(scheme)) {
                                intentFilter.addDataScheme(scheme.replace(StringDecoder.decryptString(new byte[]{}, 100),
                                        context.getPackageName()));
                            }
                            String authority = xpp.getAttributeValue(null,
                                    StringDecoder.decryptString(new byte[]{}, 144));
                            if (!TextUtils.isEmpty(authority)) {
                                intentFilter.addDataAuthority(authority, null);
                            }
                            String path = xpp.getAttributeValue(null,
                                    EncryptedStrings.decryptString(new byte[]{}, 45));
                            if (!TextUtils.isEmpty(path)) {
                                intentFilter.addDataPath(path, 0);
                            }
                            break;
                        }

                        // This target kind has no flag and is always added to the targets.
                        if (StringDecoder.decryptString(new byte[]{}, 174).equals(tag)) {
                            String componentName = xpp.getAttributeValue(null,
                                    EncryptedStrings.decryptString(new byte[]{}, 206));
                            componentInfo = new ComponentInfo(componentName);
                            manifestData.addTarget(componentInfo);
                            break;
                        }

                        // Tags other than the one that builds a MetaDataInfo are checked against
                        // three string-only kinds. Each of these adds the attribute value itself,
                        // not a component object, when its flag call returns false.
                        if (!EncryptedStrings.decryptString(new byte[]{}, 205).equals(tag)) {
                            if (EncryptedStrings.decryptString(new byte[]{}, 238).equals(tag)) {
                                String flag = xpp.getAttributeValue(null,
                                        EncryptedStrings.decryptString(new byte[]{}, 181));
                                if (!Helpers.stringToBoolean(flag, true)) {
                                    manifestData.addComponent(xpp.getAttributeValue(null,
                                            EncryptedStrings.decryptString(new byte[]{}, 104)));
                                }
                                break;
                            }
                            if (StringDecoder.decryptString(new byte[]{}, 182).equals(tag)) {
                                String flag = xpp.getAttributeValue(null,
                                        EncryptedStrings.decryptString(new byte[]{}, 24));
                                if (!Helpers.stringToBoolean(flag, true)) {
                                    manifestData.addTarget(xpp.getAttributeValue(null,
                                            EncryptedStrings.decryptString(new byte[]{}, 249)));
                                }
                                break;
                            }
                            if (EncryptedStrings.decryptString(new byte[]{}, 56).equals(tag)) {
                                String flag = xpp.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 121));
                                if (!Helpers.stringToBoolean(flag, true)) {
                                    manifestData.addRecord(xpp.getAttributeValue(null,
                                            EncryptedStrings.decryptString(new byte[]{}, 188)));
                                }
                                break;
                            }
                            // Start tags matching none of the known names are ignored.
                            break;
                        }

                        String name = xpp.getAttributeValue(null,
                                EncryptedStrings.decryptString(new byte[]{}, 51));
                        String val = xpp.getAttributeValue(null, StringDecoder.decryptString(new byte[]{}, 109));
                        // For one specific name, the value attribute is discarded and replaced
                        // with a fixed decoded string.
                        if (StringDecoder.decryptString(new byte[]{}, 131).equals(name)) {
                            val = EncryptedStrings.decryptString(new byte[]{}, 116);
                        }
                        MetaDataInfo metaData = new MetaDataInfo(name, val);
                        // The MetaDataInfo becomes the current component and is always added, with
                        // no flag check.
                        componentInfo = metaData;
                        manifestData.addComponent(metaData);
                        break;
                    }
                }
                // next() can throw on malformed input; that ends the loop through the catch below.
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // The exception is only logged at debug level and not rethrown, so the caller cannot
            // tell a partial result from a complete one.
            LOG.d(StringDecoder.decryptString(new byte[]{}, 184), EncryptedStrings.decryptString(new byte[]{}, 152), e);
        } finally {
            if (null != is) {
                try {
                    // An IOException from close is swallowed so that the result is still returned.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return manifestData;
    }
}
