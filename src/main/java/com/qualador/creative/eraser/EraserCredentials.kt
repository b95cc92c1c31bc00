/*
 * Picks the key and secret pair by detection channel and environment from EraserHelper's config.
 * The ahs channel has its own pair and all other channels share the default pair. Within each, the
 * office environment selects the office pair and any other environment selects the test pair.
 */
package com.qualador.creative.eraser

internal object EraserCredentials {
    // 默认渠道凭据
    private const val defaultTestFirst = "YOUR_DEFAULT_TEST_KEY"
    private const val defaultTestSecond = "YOUR_DEFAULT_TEST_SECRET"
    private const val defaultOfficeFirst = "YOUR_DEFAULT_OFFICE_KEY"
    private const val defaultOfficeSecond = "YOUR_DEFAULT_OFFICE_SECRET"

    // ahs 渠道凭据
    private const val ahsTestFirst = "YOUR_AHS_TEST_KEY"
    private const val ahsTestSecond = "YOUR_AHS_TEST_SECRET"
    private const val ahsOfficeFirst = "YOUR_AHS_OFFICE_KEY"
    private const val ahsOfficeSecond = "YOUR_AHS_OFFICE_SECRET"

    /**
     * Computed once on first read, so EraserHelper must be configured before then, and later
     * config changes are not seen.
     */
    @JvmStatic
    val credentialPair: Pair<String, String> by lazy {
        // env
        val env = EraserHelper.config().environment().enum

        // 检测渠道
        val channel = EraserHelper.config().channelConfig().channel

        when (channel) {
            ChannelType.ahs ->
                if (env == EnvEnum.office)
                    ahsOfficeFirst to ahsOfficeSecond
                else
                    ahsTestFirst to ahsTestSecond

            else ->
                if (env == EnvEnum.office)
                    defaultOfficeFirst to defaultOfficeSecond
                else
                    defaultTestFirst to defaultTestSecond
        }

    }

}
