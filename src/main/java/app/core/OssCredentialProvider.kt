package app.core

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.qualador.inspectioncore.entity.OssTokenEntity

/**
 * OSS STS credentials from the token the gateway gave (inspection/upload-info); setToken replaces
 * it before each upload.
 */
class OssCredentialProvider(private var token: OssTokenEntity?) : OSSFederationCredentialProvider() {

    fun setToken(tokenEntity: OssTokenEntity?) {
        token = tokenEntity
    }

    override fun getFederationToken(): OSSFederationToken {
        val t = token ?: return OSSFederationToken("", "", "", 0L)
        return OSSFederationToken(t.accessKeyId, t.accessKeySecret, t.securityToken, t.expiration)
    }
}
