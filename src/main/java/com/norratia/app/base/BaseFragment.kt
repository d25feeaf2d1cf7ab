package com.norratia.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.norratia.app.bean.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.ParameterizedType

/**
 * Base of all fragments. The view binding is inflated from the type argument VB (its static
 * inflate(LayoutInflater, ViewGroup, boolean)), so subclasses pass no layout.
 */
abstract class BaseFragment<VB : ViewBinding?> : Fragment() {

    private var _binding: VB? = null

    /**
     * The binding of the current view. It is kept after the view is destroyed, so late callbacks
     * still reach the old views instead of failing.
     */
    @Suppress("UNCHECKED_CAST")
    val binding: VB
        get() = _binding as VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(inflater, container)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses override these hooks; they run once the view exists.
        initViews()
        addActions()
        addObserves()
        fetchData()
    }

    protected open fun initViews() {}
    protected open fun addActions() {}
    protected open fun addObserves() {}
    protected open fun fetchData() {}

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // As in BaseActivity, events still arrive while stopped, until the fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent?) {

    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB {
        // The class that extends BaseFragment<XBinding> directly names the binding class.
        var cls: Class<*> = javaClass
        var type = cls.genericSuperclass
        while (type !is ParameterizedType || type.rawType != BaseFragment::class.java) {
            cls = cls.superclass
            type = cls.genericSuperclass
        }
        val bindingClass = type.actualTypeArguments[0] as Class<*>
        val inflate = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        return inflate.invoke(null, inflater, container, false) as VB
    }
}
