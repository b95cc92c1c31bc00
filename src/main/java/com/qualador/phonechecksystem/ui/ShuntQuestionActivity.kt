/*
 * Runs a yes/no questionnaire over the ShuntModel list passed in the intent, then moves on to
 * IndexActivityV2. Each answer is written into questionList in place. The full set of non-empty
 * answers is then saved to QuestionCache and sent through the view model. The feedback the view
 * model publishes decides the next step. It either unlocks the next item and advances the progress
 * header, or calls loadInitialData, whose success replaces the task with IndexActivityV2 and whose
 * failure goes to DeviceErrorActivity with initBaseData as the retry.
 */
package com.qualador.phonechecksystem.ui

import ah.LogUtil
import ah.ShuntQuestionAdapter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualador.inspectioncore.util.VersionUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.base.DialogUtil
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity
import com.qualador.phonechecksystem.business.test.QuestionCache
import com.qualador.phonechecksystem.config.VersionConfig
import com.qualador.phonechecksystem.sdk.CheckerManager
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import com.qualador.phonechecksystem.service.ShuntQuestionViewModel
import com.qualador.phonechecksystem.service.model.AnswerFeedBackModel
import com.qualador.phonechecksystem.service.model.AnswersItemModel
import com.qualador.phonechecksystem.service.model.Question
import com.qualador.phonechecksystem.service.model.ShuntModel
import com.qualador.phonechecksystem.util.ToastUtil

class ShuntQuestionActivity : BaseActivity() {
    /**
     * Index of the item answered most recently; onFeedbackMsg reads it to decide which row to
     * unlock or roll back.
     */
    private var currentPosition = 0

    /**
     * AndroidViewModelFactory.create builds a fresh instance rather than fetching one kept in a
     * ViewModelStore, so the view model is recreated with the activity.
     */
    private val viewModel by lazy {
        ViewModelProvider.AndroidViewModelFactory(application)
            .create(ShuntQuestionViewModel::class.java)
    }

    /**
     * Uses the same key that createArgs writes; a missing extra or a null intent gives an empty
     * list, which initData handles separately.
     */
    private val intentQuestions by lazy { intent?.getParcelableArrayListExtra<ShuntModel>("shunt_question_list") ?: emptyList() }

    companion object {

        fun createArgs(questionList: ArrayList<ShuntModel>) = Bundle().apply {
            this.putParcelableArrayList("shunt_question_list", questionList)
        }
    }

    /**
     * Working list shared with the adapter; answer and buttonType are mutated in place, so every
     * change must be followed by refreshAdapter.
     */
    private val questionList = mutableListOf<ShuntModel>()

    private val adapter by lazy {
        ShuntQuestionAdapter(this, questionList, object : ShuntQuestionAdapter.OnAnswerListener {
            override fun onYesClick(item: ShuntModel, position: Int) {
                currentPosition = position
                questionList[position].answer = "是"
                // Rebuilds answers from every item, not just this one, and drops unanswered ones,
                // so the cache holds all answers given so far; onFeedbackMsg compares its size
                // with questionList.size.
                val answers = questionList.map { Question(it.answer ?: "", it.id) }.filter { it.answer.isNotEmpty() }
                LogUtil.log("answers  $answers")
                QuestionCache.questionStore.saveQuestions(answers)
                val details = questionList.map { AnswersItemModel(it.id, it.answer ?: "") }.filter { it.option.isNotEmpty() }
                // Submitting triggers the view model feedback that onFeedbackMsg handles.
                submitShuntQuestion(details)
            }

            override fun onNoClick(item: ShuntModel, position: Int) {
                // Only switches the row to buttonType 4; nothing is saved or sent until
                // onNoConfirmClick.
                questionList[position].buttonType = 4
                refreshAdapter()
            }

            override fun onNoConfirmClick(item: ShuntModel, position: Int) {
                currentPosition = position
                questionList[position].answer = "否"
                questionList[position].buttonType = 2
                // The row is redrawn with its confirmed state before the answers are saved and
                // submitted.
                refreshAdapter()
                val answers = questionList.map { Question(it.answer ?: "", it.id) }.filter { it.answer.isNotEmpty() }
                LogUtil.log("answers  $answers")
                QuestionCache.questionStore.saveQuestions(answers)
                val details = questionList.map { AnswersItemModel(it.id, it.answer ?: "") }.filter { it.option.isNotEmpty() }
                submitShuntQuestion(details)
            }

        })

    }

    private fun startIndexActivity() {
        val intent = Intent(this, IndexActivityV2::class.java)
        // Copies all of this activity's extras, including the question list, to the next screen;
        // the flags clear the task so back cannot return here.
        this.intent?.let {
            intent.putExtras(it)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun onLoadingChanged(isLoadingStatus: Boolean) {
        if (isLoadingStatus) {
            this.showLoading()
        } else {
            this.hideLoading()
        }

    }

    private fun showErrorMsg(errorMsg: String) {
        ToastUtil.show(errorMsg)

    }

    private fun onFeedbackMsg(answerFeedBackModel: AnswerFeedBackModel) {
        if (answerFeedBackModel.quitQuestion) {
            if (questionList.size > 0) {
                DialogUtil.showConfirmDialog(this, "您的选项将影响质检流程，是否确认？", "确定", {
                    // Confirming proceeds with whatever answers are cached, even if fewer than the
                    // questions.
                    loadInitialData(QuestionCache.questionStore.getQuestions() ?: emptyList())
                }, "取消", {

                    // Cancel edits only the item at currentPosition and leaves QuestionCache as it
                    // was: a non-last item gets its answer adjusted by buttonType, while the last
                    // item has both buttonType and answer reset.
                    if (currentPosition < questionList.size - 1) {
                        if (questionList[currentPosition].buttonType == 0) {
                            questionList[currentPosition].answer = ""
                        } else if (questionList[currentPosition].buttonType == 4) {
                            questionList[currentPosition].answer = "否"
                        }
                    } else {
                        questionList[currentPosition].buttonType = 0
                        questionList[currentPosition].answer = ""
                    }
                    refreshAdapter()
                })
            } else {
                loadInitialData(QuestionCache.questionStore.getQuestions() ?: emptyList())
            }


        } else {
            // Example with 5 questions after answering position 1: if item 2 has buttonType 3 it
            // becomes 0, and the header shows 3/5 with progress 3, because positions are 0-based
            // while the display is 1-based.
            if (currentPosition < questionList.size - 1) {
                if (questionList[currentPosition + 1].buttonType == 3) {
                    findViewById<TextView>(R.id.progress).text = "${currentPosition + 2}/${questionList.size}"
                    findViewById<ProgressBar>(R.id.progress_bar).progress = currentPosition + 2
                    questionList[currentPosition + 1].buttonType = 0
                }
                refreshAdapter()

            }
            val answers = QuestionCache.questionStore.getQuestions()
            // A null cache gives a null size, which never equals the list size; with 4 of 5
            // answered the screen stays put.
            if (answers?.size == questionList.size) {
                //跳转下个页面
                loadInitialData(QuestionCache.questionStore.getQuestions() ?: emptyList())

            }

        }

    }

    private fun initBaseData() {
        // The first callback handles success and the second handles failure; the error is cast to
        // Exception for DeviceErrorActivity.
        CheckerManager.initBaseData(
                {
                    startIndexActivity()
                }, { error ->
            DeviceErrorActivity.startWithRetry(this, error as Exception) {
                // Retrying re-runs the whole initBaseData call; returning true is the retry
                // callback's result.
                initBaseData()
                true
            }
        })


    }

    private fun submitShuntQuestion(details: List<AnswersItemModel>) {
        // Sends the answered details and the app id, or "" when AppConfig has none.
        viewModel.submitShuntQuestion(hashMapOf<String, Any>("details" to details, "app-id" to (AppConfig.getAppId() ?: "")))
    }

    private fun loadInitialData(questions: List<Question>) {
        showLoading()
        val initData = InitTestData()
        // For these two versions null is sent instead of the cached answers; all other versions
        // pass the questions.
        if (VersionUtils.isYyzxUni(VersionConfig.getVersion()) || VersionUtils.isZjdl(VersionConfig.getVersion())) {
            initData.requestAppCodePropertyData(null, object : InitTestData.OnLoadInitialDataResult {

                override fun onCompleted() {
                    hideLoading()
                    startIndexActivity()
                }

                override fun onError(exception: Throwable) {
                    // Retry goes through initBaseData, which takes no questions, so the answers
                    // are not resent on retry.
                    DeviceErrorActivity.startWithRetry(this@ShuntQuestionActivity, exception as Exception) {
                        hideLoading()
                        initBaseData()
                        true
                    }
                }
            })
        } else {
            initData.requestAppCodePropertyData(questions, object : InitTestData.OnLoadInitialDataResult {

                override fun onCompleted() {
                    hideLoading()
                    startIndexActivity()
                }

                override fun onError(exception: Throwable) {
                    DeviceErrorActivity.startWithRetry(this@ShuntQuestionActivity, exception as Exception) {
                        hideLoading()
                        initBaseData()
                        true
                    }
                }
            })
        }
    }

    private fun initData() {

        // With no questions nothing is shown, and an empty details list is submitted; the feedback
        // then decides, and with questionList empty a quitQuestion reply goes straight to
        // loadInitialData.
        if (intentQuestions.isNotEmpty()) {
            questionList.clear()
            questionList.addAll(intentQuestions)
            setColorNoTranslucent(Color.WHITE)
            // Display starts at 1/size with progress 1 out of a max of size, matching the first
            // item being the active one.
            findViewById<TextView>(R.id.progress).text = "${1}/${questionList.size}"
            findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv).adapter = adapter
            findViewById<ProgressBar>(R.id.progress_bar).max = questionList.size
            findViewById<ProgressBar>(R.id.progress_bar).progress = 1
            adapter.notifyDataSetChanged()
        } else {
            submitShuntQuestion(emptyList())
        }

        // Observers are registered after any initial submission made above.
        viewModel.loadingStatus.observe(this, ::onLoadingChanged)
        viewModel.errorMsg.observe(this, ::showErrorMsg)
        viewModel.feedbackMsg.observe(this, ::onFeedbackMsg)
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()

    }

    /**
     * Empty body so back does nothing; the screen is left only through startIndexActivity or
     * DeviceErrorActivity.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shunt_question)
        initData()
    }

}
