package com.qualador.aicleancore.activity;

import android.util.Log;

/**
 * Static lookup tables of package names, matched case-insensitively. Each list is scanned
 * linearly, so lookups cost O(n) and no set or sort order is needed.
 */
public class NamedAppBundleIds {
    private static final String TAG = "NamedAppBundleIds";

    /**
     * Packages that isExcludedApp reports as excluded. Exclusion is decided only by this list and
     * is independent of the other two lists.
     */
    private static final String[] EXCLUDE_BUNDLES = {
            "com.miui.hybrid",
            "com.baidu.map.location",
            "com.baidu.input_huawei",
            "com.baidu.input",
    };

    /**
     * Packages that isKnownApp recognises. Some names occur more than once, which changes nothing
     * because the scan returns at the first match.
     */
    private static final String[] bundles = {
            "com.sankuai.meituan.takeoutnew",
            "com.sankuai.meituan",
            "me.ele",
            "com.mobike.mobikeapp",
            "so.ofo.labofo",
            "com.ss.android.article.news",
            "com.sina.weibo",
            "com.netease.newsreader.activity",
            "com.smile.gifmaker",
            "com.zhihu.android",
            "com.duowan.kiwi",
            "com.meelive.ingkee",
            "com.yixia.videoeditor",
            "com.mt.mtxx.mtxx",
            "com.meitu.meiyancamera",
            "ctrip.android.view",
            "com.immomo.momo",
            "com.youku.phone",
            "com.qiyi.video",
            "com.sdu.didi.psnger",
            "com.eg.android.AlipayGphone",
            "com.taobao.taobao",
            "com.jingdong.app.mall",
            "com.dianping.v1",
            "com.baidu.BaiduMap",
            "com.autonavi.minimap",
            "com.jianshu.haruki",
            "com.luojilab.player",
            "com.ximalaya.ting.android",
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.tencent.qqmusic",
            "com.tencent.weread",
            "com.qq.reader",
            "com.changba",
            "com.netease.cloudmusic",
            "com.alibaba.android.rimet",
            "com.icbc.im",
            "com.icbc",
            "com.chinamworld.main",
            "com.bankcomm",
            "com.android.bankabc",
            "cmb.pb",
            "com.rytong.bankgdb",
            "com.cib.bankcib",
            "com.rytong.bankps",
            "cn.com.njcb.android.mobilebank",
            "com.ecitic.bank.mobile",
            "com.cebbank.bankebb",
            "cn.com.cmbc.mbank",
            "cn.com.spdb.mobilebank.per",
            "com.pingan.pabank.activity",
            "com.gzrcb.mobilebank",
            "cn.com.cqb.mobilebank.per",
            "com.chinamworld.bocmbci",
            "com.rytong.app.bankhx",
            "com.csii.huzhou.mobilebank",
            "cn.com.shbank.mper",
            "com.rytong.bankqd",
            "com.tlbank",
            "com.sookin.scyh",
            "cn.com.hzb.mobilebank.per",
            "com.chinamworld.klb",
            "com.baidu.searchbox",
            "com.tencent.qqlive",
            "com.UCMobile",
            "com.tencent.news",
            "com.Qunar",
            "com.sohu.sohuvideo",
            "com.mogujie",
            "cn.kuwo.player",
            "com.wuba",
            "com.ximalaya.ting.android",
            "com.letv.android.client",
            "com.MobileTicket",
            "com.tencent.mtt",
            "com.tudou.android",
            "com.jm.android.jumei",
            "com.hunantv.imgo.activity",
            "com.changba",
            "com.app.hero.ui",
            "com.youdao.note",
            "com.kugou.android",
            "com.netease.newsreader.activity",
            "com.baidu.tieba",
            "com.youdao.dict",
            "tv.danmaku.bili",
            "com.tencent.tmgp.sgame",
            "com.baidu.BaiduMap",
            "com.autonavi.minimap",
            "com.ss.android.ugc.aweme",
            "com.happyelements.AndroidAnimal",
            "com.xunmeng.pinduoduo",
            "com.achievo.vipshop",
    };

    /**
     * Packages that isKnownNeedBigDataAndCacheApp recognises. Every entry also appears in bundles,
     * so any name true here is also true for isKnownApp.
     */
    private static final String[] data_siz_big_bundles = {
            "com.sankuai.meituan.takeoutnew",
            "me.ele",
            "com.ss.android.article.news",
            "com.sina.weibo",
            "com.netease.newsreader.activity",
            "com.smile.gifmaker",
            "com.zhihu.android",
            "com.duowan.kiwi",
            "com.meelive.ingkee",
            "com.yixia.videoeditor",
            "com.mt.mtxx.mtxx",
            "com.meitu.meiyancamera",
            "ctrip.android.view",
            "com.immomo.momo",
            "com.youku.phone",
            "com.qiyi.video",
            "com.sdu.didi.psnger",
            "com.eg.android.AlipayGphone",
            "com.taobao.taobao",
            "com.jingdong.app.mall",
            "com.dianping.v1",
            "com.baidu.BaiduMap",
            "com.autonavi.minimap",
            "com.jianshu.haruki",
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.tencent.qqmusic",
            "com.tencent.weread",
            "com.qq.reader",
            "com.changba",
            "com.netease.cloudmusic",
            "com.alibaba.android.rimet",
            "com.tencent.qqlive",
            "com.UCMobile",
            "com.tencent.news",
            "com.Qunar",
            "com.sohu.sohuvideo",
            "com.mogujie",
            "cn.kuwo.player",
            "com.wuba",
            "com.ximalaya.ting.android",
            "com.letv.android.client",
            "com.MobileTicket",
            "com.tencent.mtt",
            "com.tudou.android",
            "com.jm.android.jumei",
            "com.hunantv.imgo.activity",
            "com.changba",
            "com.app.hero.ui",
            "com.youdao.note",
            "com.kugou.android",
            "com.netease.newsreader.activity",
            "com.baidu.tieba",
            "com.youdao.dict",
            "tv.danmaku.bili",
            "com.tencent.tmgp.sgame",
            "com.baidu.BaiduMap",
            "com.autonavi.minimap",
            "com.ss.android.ugc.aweme",
            "com.happyelements.AndroidAnimal",
            "com.xunmeng.pinduoduo",
            "com.achievo.vipshop",
    };

    /**
     * 判断packageName 是否在排除名单中
     * @return true: 在排除名单中, false: 不在排除名单中
     */
    public static boolean isExcludedApp(String packageName) {
        // equalsIgnoreCase on a list entry accepts a null argument and returns false. A null
        // packageName therefore falls through to the false branch instead of throwing.
        for (String bundleId : EXCLUDE_BUNDLES) {
            if (bundleId.equalsIgnoreCase(packageName)) {
                Log.d(TAG, "packageName = " + packageName + " is in exclude list");
                return true;
            }
        }

        // Reached when there was no match, including for null or empty input.
        Log.d(TAG, "packageName = " + packageName + " is not in exclude list");
        return false;
    }

    /**
     * 判断packageName 是否为已知APP
     * @return true: 已知APP, false: 不是已知APP
     */
    public static boolean isKnownApp(String packageName) {
        // Same case-insensitive linear scan as isExcludedApp, so "COM.TENCENT.MM" matches
        // "com.tencent.mm".
        for (String bundleId : bundles) {
            if (bundleId.equalsIgnoreCase(packageName)) {
                Log.d(TAG, "packageName = " + packageName + " is known APP");
                return true;
            }
        }

        Log.d(TAG, "packageName = " + packageName + " is not known APP");
        return false;
    }

    /**
     * 判断packageName 是否为需要大数据量卸载以及清缓存的APP
     * @return true: 已知APP, false: 不是已知APP
     */
    public static boolean isKnownNeedBigDataAndCacheApp(String packageName) {
        // The log text matches isKnownApp's, so the two checks cannot be told apart in the log;
        // only the calling site shows which list answered.
        for (String bundleId : data_siz_big_bundles) {
            if (bundleId.equalsIgnoreCase(packageName)) {
                Log.d(TAG, "packageName = " + packageName + " is known APP");
                return true;
            }
        }

        Log.d(TAG, "packageName = " + packageName + " is not known APP");
        return false;
    }
}
