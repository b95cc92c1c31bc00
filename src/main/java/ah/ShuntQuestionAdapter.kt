package ah

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.model.ShuntModel

/**
 * Rows of the shunt questionnaire. A row's buttonType says what it offers:
 * 0 = open (yes / no), 2 = answered "no", 3 = not reached yet (shown disabled),
 * 4 = "no" tapped, waiting for its confirmation. The answer "是" marks yes, "否" marks no.
 * The optional options list gives the labels of yes and no.
 */
class ShuntQuestionAdapter(
    private val context: Context,
    private val data: List<ShuntModel>,
    private val listener: OnAnswerListener
) : RecyclerView.Adapter<ShuntQuestionAdapter.QuestionHolder>() {

    interface OnAnswerListener {
        fun onYesClick(item: ShuntModel, position: Int)
        fun onNoClick(item: ShuntModel, position: Int)
        fun onNoConfirmClick(item: ShuntModel, position: Int)
    }

    class QuestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val question: TextView = view.findViewById(R.id.tvShuntQuestion)
        val yes: TextView = view.findViewById(R.id.tvShuntYes)
        val no: TextView = view.findViewById(R.id.tvShuntNo)
        val noConfirm: TextView = view.findViewById(R.id.tvShuntNoConfirm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder =
        QuestionHolder(LayoutInflater.from(context).inflate(R.layout.item_shunt_question, parent, false))

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        val item = data[position]
        val type = item.buttonType ?: 0
        val reached = type != 3

        holder.question.text = "${position + 1}. ${item.question ?: ""}"
        holder.question.setTextColor(
            ContextCompat.getColor(context, if (reached) R.color.primary_text_color else R.color.secondary_text_color)
        )

        holder.yes.text = item.options?.getOrNull(0) ?: context.getString(R.string.shunt_yes)
        holder.no.text = item.options?.getOrNull(1) ?: context.getString(R.string.shunt_no)
        holder.yes.isEnabled = reached
        holder.no.isEnabled = reached
        holder.yes.isSelected = item.answer == ANSWER_YES
        holder.no.isSelected = item.answer == ANSWER_NO || type == 4

        holder.noConfirm.visibility = if (type == 4) View.VISIBLE else View.GONE

        holder.yes.setOnClickListener {
            val at = holder.adapterPosition
            if (at != RecyclerView.NO_POSITION && data[at].buttonType != 3) listener.onYesClick(data[at], at)
        }
        holder.no.setOnClickListener {
            val at = holder.adapterPosition
            if (at != RecyclerView.NO_POSITION && data[at].buttonType != 3) listener.onNoClick(data[at], at)
        }
        holder.noConfirm.setOnClickListener {
            val at = holder.adapterPosition
            if (at != RecyclerView.NO_POSITION) listener.onNoConfirmClick(data[at], at)
        }
    }

    override fun getItemCount(): Int = data.size

    private companion object {
        const val ANSWER_YES = "是"
        const val ANSWER_NO = "否"
    }
}
