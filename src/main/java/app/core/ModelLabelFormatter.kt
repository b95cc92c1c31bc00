package app.core

import android.content.Context
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.service.model.IAppPropertyModel

/**
 * The label of a row of the main test list: the item's name; an app test that is running reads
 * "name…".
 */
object ModelLabelFormatter {
    @Suppress("UNUSED_PARAMETER")
    fun format(context: Context, model: IAppPropertyModel): String =
        if (model is AppProperty && model.loading) "${model.name}…" else model.name
}
