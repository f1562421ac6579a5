package com.vivo.ad.provider;

import androidx.core.content.FileProvider;

/** Shares the SDK's downloaded apps with the package installer (declared in the manifest; paths in res/xml). */
public class VIVOFileProvider extends FileProvider {
}
