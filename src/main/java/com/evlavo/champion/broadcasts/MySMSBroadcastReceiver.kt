/*
 * Receives SMS Retriever broadcasts and publishes the outcome through a LiveData in the companion
 * object that any observer can watch. A success status posts the retrieved message text, and a
 * timeout status posts a fixed error string instead.
 */
package com.evlavo.champion.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class MySMSBroadcastReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Shared by every receiver instance; values are set with postValue, so observers receive
         * them on the main thread.
         */
        val otpTextData = MutableLiveData<String>()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && context != null) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                var status: Status? = null
                intent.extras?.let {
                    status = it[SmsRetriever.EXTRA_STATUS] as Status
                }
                status?.let {
                    // Status codes other than SUCCESS and TIMEOUT post nothing, and a missing
                    // status leaves the LiveData unchanged.
                    when (it.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            val message = intent.extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
                            otpTextData.postValue(message)
                        }

                        CommonStatusCodes.TIMEOUT -> {
                            otpTextData.postValue("Error : Failed to extract from Broadcast Receiver")
                        }
                    }
                }
            }
        }
    }
}
