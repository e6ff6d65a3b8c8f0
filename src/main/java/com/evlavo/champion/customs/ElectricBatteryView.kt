/*
 * Shows the battery state from the BatteryDataHolder singleton inside a MotionLayout, animating
 * the layout's progress from 0 up to the battery fraction. Each constructor inflates the same
 * binding and, outside the layout editor, wires the more-info icon and station link to optional
 * callbacks. A host calls updateUI to refresh level, charging and range, setLastUpdateTimestamp to
 * stamp the current time, and enableMoreInfo to toggle the icon.
 */
package com.evlavo.champion.customs

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout

import com.evlavo.champion.R
import com.evlavo.champion.data.batterydata.BatteryDataHolder
import com.evlavo.champion.databinding.ElectricBatteryViewBinding
import com.evlavo.champion.utils.LogUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ElectricBatteryView : MotionLayout {
    private val dataBinding: ElectricBatteryViewBinding
    /**
     * The click listeners read these callbacks at click time, so they can be assigned after
     * construction, and clicks do nothing while they are null.
     */
    var batteryMoreInfo: (() -> Unit)? = null
    var stationLinkCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        dataBinding = ElectricBatteryViewBinding.inflate(LayoutInflater.from(this.context), this, true)
        // In the layout editor the view is inflated again with right-to-left direction and no
        // listeners; at runtime isCharging starts false until updateUI runs.
        if (isInEditMode) {
            inflate(context, R.layout.electric_battery_view, this).layoutDirection = LAYOUT_DIRECTION_RTL
        } else {
            dataBinding.root as MotionLayout
            dataBinding.isCharging = false
            dataBinding.imgBatteryMoreInfo.setOnClickListener {
                batteryMoreInfo?.invoke()
            }
            dataBinding.electricStationLink.setOnClickListener {
                stationLinkCallback?.invoke()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = ElectricBatteryViewBinding.inflate(LayoutInflater.from(this.context), this, true)
        if (isInEditMode) {
            inflate(context, R.layout.electric_battery_view, this).layoutDirection = LAYOUT_DIRECTION_RTL
        } else {
            dataBinding.root as MotionLayout
            dataBinding.isCharging = false
            dataBinding.imgBatteryMoreInfo.setOnClickListener {
                batteryMoreInfo?.invoke()
            }
            dataBinding.electricStationLink.setOnClickListener {
                stationLinkCallback?.invoke()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        dataBinding = ElectricBatteryViewBinding.inflate(LayoutInflater.from(this.context), this, true)
        if (isInEditMode) {
            inflate(context, R.layout.electric_battery_view, this).layoutDirection = LAYOUT_DIRECTION_RTL
        } else {
            dataBinding.root as MotionLayout
            dataBinding.isCharging = false
            dataBinding.imgBatteryMoreInfo.setOnClickListener {
                batteryMoreInfo?.invoke()
            }
            dataBinding.electricStationLink.setOnClickListener {
                stationLinkCallback?.invoke()
            }
        }
    }

    fun updateUI() {
        // Resetting the motion state first makes each refresh animate up from the start.
        dataBinding.rootMotionLayout.transitionToStart()

        val batteryData = BatteryDataHolder.getInstance()

        // The level is read as a percentage and mapped to a 0..1 progress, e.g. 75 gives 0.75f; a
        // missing level gives 0f, so the animation stays empty.
        val progressValue = if (batteryData.batteryLevel == null) 0f else (batteryData.batteryLevel!! / 100f)

        dataBinding.executePendingBindings()

        // Animate the motion layout progress from empty up to the battery level
        ValueAnimator.ofFloat(0f, progressValue).apply {
            duration = 1000L
            addUpdateListener {
                // Each animated value is applied through post, so the progress is set from the
                // layout's message queue.
                dataBinding.rootMotionLayout.post {
                    dataBinding.rootMotionLayout.progress = it.animatedValue as Float
                    LogUtil.d("batteryStatus - dataBinding.progress = ${dataBinding.rootMotionLayout.progress}")
                }
            }
        }.start()

        dataBinding.hasData = batteryData.batteryLevel != null
        // Only a charging code of exactly 1 counts as charging, while the indicator image is
        // opaque only for -1; any other value, including null, hides it.
        dataBinding.isCharging = batteryData.batteryCharging != null && batteryData.batteryCharging == 1
        dataBinding.batterChargeIndicatorImg.alpha = if (batteryData.batteryCharging != null && batteryData.batteryCharging == -1) 1f else 0f
        dataBinding.executePendingBindings()
        // A missing level or range is shown as 0.
        dataBinding.batteryValueTxt.text = (batteryData.batteryLevel ?: 0).toString()
        dataBinding.estimateRange.text = (batteryData.batteryRemainingDist ?: 0).toString()
    }

    fun setLastUpdateTimestamp() {
        val dateFormat = resources.getString(R.string.electric_update_format)
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        val stamp = sdf.format(Calendar.getInstance().time)
        dataBinding.timestampTxt.text = stamp
    }

    fun enableMoreInfo(moreInfo: Boolean) {
        dataBinding.imgBatteryMoreInfo.visibility = if (moreInfo) View.VISIBLE else View.INVISIBLE
        // Visibility is set now and again in a posted runnable, so it is reapplied after work
        // already queued on the icon.
        dataBinding.imgBatteryMoreInfo.post {
            this.dataBinding.imgBatteryMoreInfo.visibility = if (moreInfo) View.VISIBLE else View.INVISIBLE
        }
    }

}
