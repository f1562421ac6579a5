package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;

import java.util.HashMap;
import java.util.Map;

import app.strings.runtime.decoder.util.StringDecoder;
import app.strings.runtime.decoder.util.StringDecoder2;

public class ReportUtil {

   public static void reportContainerError(ADItemData itemData, int code, String sourceAppend) {
      if (itemData == null)
         return;
      Map<String, String> params = new HashMap<String, String>();
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 140),
              StringDecoder.decryptString(new byte[]{}, 211)
      );
      params.put(
              StringDecoder.decryptString(new byte[]{}, 237),
              String.valueOf(code)
      );
      params.put(
              StringDecoder.decryptString(new byte[]{}, 101),
              itemData.getToken()
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 192),
              itemData.getAdReportType()
      );
      int renderType = -1;
      if (itemData.getADMarkInfo() != null) {
         renderType = itemData.getADMarkInfo().getRenderType();
      }
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 165),
              String.valueOf(renderType)
      );
      if (itemData.getVideo() != null) {
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 3),
                 itemData.getVideo().getVideoId()
         );
      } else if (itemData.getAdMaterial() != null) {
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 70),
                 itemData.getAdMaterial().getUuid()
         );
      }
      ReportData reportData = new ReportData(
              ReportData.buildUrl(
                      StringDecoder.decryptString(new byte[]{}, 49),
                      params
              ),
              StringDecoder2.decryptString(new byte[]{}, 73)
      );
      reportData.setReqID(itemData.getRequestID());
      reportData.setPosID(itemData.getPositionId());
      reportData.setSourceAppend(sourceAppend);
      reportEvent(reportData);
   }

   public static void reportDownloadPopupClick(ADItemData itemData, int x, int y) {
      if (itemData == null)
         return;
      Map params = new HashMap();
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 3),
              StringDecoder2.decryptString(new byte[]{}, 81)
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 159),
              itemData.getAdReportType()
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 95),
              itemData.getToken()
      );
      params.put(
              StringDecoder.decryptString(new byte[]{}, 184),
              itemData.getAdId()
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 220),
              String.valueOf(itemData.getDspId())
      );
      if (itemData.getVideo() != null) {
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 231),
                 itemData.getVideo().getVideoId()
         );
      } else if (itemData.getAdMaterial() != null) {
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 180),
                 itemData.getAdMaterial().getUuid()
         );
      }

      AppAdInfo appAdInfo = itemData.getNormalAppInfo();
      if (appAdInfo != null) {
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 250),
                 String.valueOf(appAdInfo.getId())
         );
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 104),
                 appAdInfo.getAppPackage()
         );
      }
      params.put(
              StringDecoder.decryptString(new byte[]{}, 144),
              String.valueOf(x)
      );
      params.put(
              StringDecoder.decryptString(new byte[]{}, 53),
              String.valueOf(y)
      );
      ReportData reportData = new ReportData(
              ReportData.buildUrl(
                      StringDecoder2.decryptString(new byte[]{}, 230),
                      params
              ),
              StringDecoder.decryptString(new byte[]{}, 222)
      );
      reportData.setPosID(itemData.getPositionId());
      reportData.setReqID(itemData.getRequestID());
      reportEvent(reportData);
   }

   public static void reportDownloadPopupExposure(ADItemData itemData, int mode) {
      if (itemData == null)
         return;
      Map params = new HashMap();
      params.put(
              StringDecoder.decryptString(new byte[]{}, 225),
              StringDecoder2.decryptString(new byte[]{}, 37)
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 105),
              itemData.getToken()
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 171),
              itemData.getAdReportType()
      );
      params.put(
              StringDecoder.decryptString(new byte[]{}, 84),
              itemData.getAdId()
      );
      params.put(
              StringDecoder.decryptString(new byte[]{}, 125),
              String.valueOf(itemData.getDspId())
      );
      if (itemData.getVideo() != null) {
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 206),
                 itemData.getVideo().getVideoId()
         );
      } else if (itemData.getAdMaterial() != null) {
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 84),
                 itemData.getAdMaterial().getUuid()
         );
      }
      AppAdInfo appAdInfo = itemData.getNormalAppInfo();
      if (appAdInfo != null) {
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 127),
                 String.valueOf(appAdInfo.getId())
         );
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 25),
                 appAdInfo.getAppPackage()
         );
      }
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 124),
              String.valueOf(mode)
      );
      ReportData reportData = new ReportData(
              ReportData.buildUrl(
                      StringDecoder.decryptString(new byte[]{}, 24),
                      params
              ),
              StringDecoder.decryptString(new byte[]{}, 139)
      );
      reportData.setPosID(itemData.getPositionId());
      reportData.setReqID(itemData.getRequestID());
      reportEvent(reportData);

   }

   public static void reportDownloadUrl(ADItemData itemData, int mode, String downloadUrl) {
      if (itemData == null) {
         return;
      }
      Map<String, String> params = new HashMap<String, String>();
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 124),
              StringDecoder2.decryptString(new byte[]{}, 134)
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 166),
              itemData.getAdReportType()
      );
      params.put(
              StringDecoder.decryptString(new byte[]{}, 73),
              itemData.getToken()
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 25),
              itemData.getAdId()
      );
      params.put(
              StringDecoder.decryptString(new byte[]{}, 129),
              String.valueOf(itemData.getDspId())
      );
      if (itemData.getVideo() != null) {
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 212),
                 itemData.getVideo().getVideoId()
         );
      } else if (itemData.getAdMaterial() != null) {
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 237),
                 itemData.getAdMaterial().getUuid()
         );
      }
      params.put(
              StringDecoder.decryptString(new byte[]{}, 209),
              downloadUrl
      );
      params.put(
              StringDecoder2.decryptString(new byte[]{}, 102),
              String.valueOf(mode)
      );
      reportEvent(itemData.getRequestID(), itemData.getPositionId(), null, null, params);

   }

   public static void reportDynamicVideoAdClick(ADItemData itemData, Analysis analysis,String alternativeParams,String styleDestinationPage
           ,String styleDestinationAddParams,int styleVideoIndex,String styleVideoDatas) {
      if (itemData != null) {
         Map params = new HashMap();
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 77),
                 StringDecoder2.decryptString(new byte[]{}, 76)
         );
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 224),
                 itemData.getAdId()
         );
         if (itemData.getVideo() != null) {
            params.put(
                    StringDecoder2.decryptString(new byte[]{}, 248),
                    itemData.getVideo().getVideoId()
            );
         }
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 180),
                 itemData.getToken()
         );
         params.put(
                 StringDecoder.decryptString(new byte[]{}, 126),
                 String.valueOf(itemData.getDspId())
         );
         if (analysis != null) {
            params.put(
                    StringDecoder.decryptString(new byte[]{}, 89),
                    analysis.adType
            );
            params.put(
                    StringDecoder.decryptString(new byte[]{}, 235),
                    analysis.interfaceVersion + ""
            );
            params.put(
                    StringDecoder.decryptString(new byte[]{}, 219),
                    String.valueOf(analysis.rawX)
            );
            params.put(
                    StringDecoder2.decryptString(new byte[]{}, 178),
                    String.valueOf(analysis.rawY)
            );
            params.put(
                    StringDecoder.decryptString(new byte[]{}, 105),
                    String.valueOf(analysis.x)
            );
            params.put(
                    StringDecoder2.decryptString(new byte[]{}, 188),
                    String.valueOf(analysis.y)
            );
            params.put(
                    StringDecoder2.decryptString(new byte[]{}, 141),
                    String.valueOf(analysis.area)
            );
            params.put(
                    StringDecoder.decryptString(new byte[]{}, 161),
                    String.valueOf(analysis.clickResponse)
            );
         }
         AppAdInfo appAdInfo = itemData.getNormalAppInfo();
         if (appAdInfo != null) {
            params.put(StringDecoder2.decryptString(new byte[]{}, 138), appAdInfo.getEncryptParam());
         }
         StyleData styleData = itemData.getStyleData();
         if(styleData!=null){
            if(styleData.isLoadSuccess()){
               //动静态方向是否匹配
               if(styleData.isDirectionMatch()){
                  if(!TextUtils.isEmpty(alternativeParams)){
                     //备用字段
                     params.put(StringDecoder2.decryptString(new byte[]{}, 246),alternativeParams);
                  }
                  if(styleVideoIndex!=-1){
                     //视频下标
                     params.put(StringDecoder.decryptString(new byte[]{}, 218),styleVideoIndex+"");
                  }
                  //动态视频样式id
                  params.put(StringDecoder2.decryptString(new byte[]{}, 242),styleData.getStyleId());
                  //动态视频模板id
                  params.put(StringDecoder.decryptString(new byte[]{}, 179),styleData.getTemplateId());
                  //当前动态视频方向
                  params.put(StringDecoder.decryptString(new byte[]{}, 67),styleData.getStyleDirection()+"");
               }
            }
            if(itemData.getAdType() == 9){
               //方向不匹配
               if(!styleData.isDirectionMatch()){
                  params.put(StringDecoder.decryptString(new byte[]{}, 64),StringDecoder2.decryptString(new byte[]{}, 204));
               }else{
                  params.put(StringDecoder.decryptString(new byte[]{}, 195),StringDecoder.decryptString(new byte[]{}, 95));
               }
            }
         }

         params.put(
                 StringDecoder.decryptString(new byte[]{}, 81),
                 styleDestinationPage
         );
         if (itemData.getNormalAppInfo() != null) {
            String appPackage = itemData.getNormalAppInfo().getAppPackage();
            if(!TextUtils.isEmpty(appPackage)){
               params.put(
                       StringDecoder.decryptString(new byte[]{}, 5),
                       AdDownloadManager.from().getDownloadStatus(appPackage)+""
               );
            }
         }
         int renderType = -1;
         if (itemData.getADMarkInfo() != null) {
            renderType = itemData.getADMarkInfo().getRenderType();
         }
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 153),
                 String.valueOf(renderType)
         );
         if (itemData.getAdType() == 9) {
            params.put(
                    StringDecoder.decryptString(new byte[]{}, 47),
                    String.valueOf(itemData.getMaterialType())
            );
         }
         if(!TextUtils.isEmpty(styleDestinationAddParams)){
            params.put(StringDecoder2.decryptString(new byte[]{}, 88),styleDestinationAddParams);
         }
         if(!TextUtils.isEmpty(styleVideoDatas)){
            //动态视频数据
            params.put(StringDecoder2.decryptString(new byte[]{}, 148), Base64.encodeToString(styleVideoDatas.getBytes(), Base64.NO_WRAP));
         }
         //自请求起经过的时间
         long spentTime = System.currentTimeMillis()-splitReqTime(itemData.getRequestID());
         params.put(
                 StringDecoder2.decryptString(new byte[]{}, 85),
                 String.valueOf(spentTime)
         );
         ADECommerceMarkUtils.putReportECommercel(itemData, params);
         reportEvent(itemData.getRequestID(),itemData.getPositionId(),"",null,params);
      }
   }
}
