package com.qualador.phonechecksystem.business.test

import com.qualador.phonechecksystem.service.model.Question

/**
 * Answers given so far in the shunt questionnaire, kept for the running session until the base data
 * is loaded with them.
 */
object QuestionCache {

    val questionStore = QuestionStore()

    class QuestionStore {
        @Volatile
        private var questions: List<Question>? = null

        fun saveQuestions(list: List<Question>) {
            questions = list.toList()
        }

        fun getQuestions(): List<Question>? = questions

        fun clear() {
            questions = null
        }
    }
}
