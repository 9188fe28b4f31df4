/*
 * Offers a switch / don't switch choice and passes the answer to an ElderSwitchListener, or
 * handles it itself when no listener is set. onViewCreated first looks up the two text views and
 * then wires their clicks. That order is required because the click setup reads the lateinit
 * fields.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.android.dazhihui.R

import app.ui.font.TypeFaceManager

class ElderSwitchDialog : BaseDialog() {
    interface ElderSwitchListener {
        fun onSwitch()
        fun onNotSwitch()
    }

    private lateinit var switchText: TextView
    private lateinit var notSwitchText: TextView
    private var listener: ElderSwitchListener? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun inflateLayout(inflater: LayoutInflater): View {
        // The null root means layout params in the dialog layout's root element are not applied
        // here.
        return inflater.inflate(R.layout.torvetor_dialog_home_set_elder_switch, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        bindClickListeners()
    }

    private fun initViews(view: View) {
        switchText = view.findViewById(R.id.tvSwitch)
        notSwitchText = view.findViewById(R.id.tvNotSwitch)
    }

    fun setElderSwitchListener(listener: ElderSwitchListener?) {
        this.listener = listener
    }

    private fun bindClickListeners() {
        notSwitchText.setOnClickListener {
            // When a listener is set, it gets onNotSwitch and the dialog stays open unless the
            // listener closes it. The run block runs only when listener is null, because
            // onNotSwitch returns Unit, which is never null.
            listener?.onNotSwitch() ?: run {
                dismiss()
            }
        }

        switchText.setOnClickListener {
            // Without a listener, the dialog calls TypeFaceManager.instance.setElder() itself and
            // then closes.
            listener?.onSwitch() ?: run {
                TypeFaceManager.instance.setElder()
                dismiss()
            }
        }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
