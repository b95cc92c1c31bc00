/*
 * Gives the base provider an IssueDatabaseHelper built from the provider's context, so that
 * helper's tables get URIs and storage.
 */
package com.qualador.opt.apm.core.storage

import com.qualador.opt.apm.core.storage.base.BaseContentProvider
import com.qualador.opt.apm.core.storage.base.StorageHelper

class IssueContentProvider : BaseContentProvider() {

    override fun createHelper(): StorageHelper {
        return IssueDatabaseHelper(context)
    }

}
