package com.renlabex.cms.utils

import com.google.gson.reflect.TypeToken
import com.renlabex.cms.ad.upload.model.ReportAd

//这是个空类
internal class AdImpressionTypeToken : TypeToken<List<ReportAd>>()
