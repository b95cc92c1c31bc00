/*
 * Plain exception that passes its possibly null message straight to Exception.
 */
package com.qualador.inspectioncore.exception

class FakeProductException(message: String?) : Exception(message)
