/*
 * Shows a swipeable guide of fifteen bundled images in a banner, with a page counter and two ways
 * to close the screen. The first read of the lazy binding inflates the layout and sets it as the
 * content view. initViews fills the banner and keeps the counter in step with the selected page.
 * addActions wires the back button to finish.
 */
package com.norratia.app.ui.v3

import com.bumptech.glide.Glide
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityOperationGuideBinding
import com.norratia.app.utils.clickWithLimit
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

class OperationGuideActivity : BaseActivity(R.layout.activity_operation_guide, true) {

    /**
     * The first read inflates the layout and calls setContentView, and later reads return the same
     * instance. NONE skips locking, so reads are expected on a single thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityOperationGuideBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Only a data-binding subclass has a lifecycle owner to set, so a plain view binding skips
        // this.
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityOperationGuideBinding
    }

    override fun initViews() {
        super.initViews()
        binding.banner.addBannerLifecycleObserver(this)

        val temps = arrayListOf(
            R.mipmap.operation_guide_1,
            R.mipmap.operation_guide_2,
            R.mipmap.operation_guide_3,
            R.mipmap.operation_guide_4,
            R.mipmap.operation_guide_5,
            R.mipmap.operation_guide_6,
            R.mipmap.operation_guide_7,
            R.mipmap.operation_guide_8,
            R.mipmap.operation_guide_9,
            R.mipmap.operation_guide_10,
            R.mipmap.operation_guide_11,
            R.mipmap.operation_guide_12,
            R.mipmap.operation_guide_13,
            R.mipmap.operation_guide_14,
            R.mipmap.operation_guide_15
        )
        // Sets the starting value before any page-change callback fires, for example "1/15".
        binding.tvIndex.text = "1/${temps.size}"
        binding.banner.apply {
            setAdapter(object : BannerImageAdapter<Int>(temps) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: Int,
                    position: Int,
                    size: Int
                ) {
                    Glide.with(holder.itemView).load(data).into(holder.imageView)

                    // Tapping the last page closes the guide
                    if (position == temps.size - 1) {
                        holder.itemView.clickWithLimit {
                            finish()
                        }
                    } else {
                        holder.itemView.setOnClickListener(null)
                    }
                }
            })

            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Position is zero-based, so the last page, 14, shows "15/15".
                    binding.tvIndex.text = "${position + 1}/${temps.size}"
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                override fun onPageScrollStateChanged(p0: Int) {
                }
            })
        }

    }

    override fun addActions() {
        super.addActions()
        binding.ivBack.clickWithLimit {
            finish()
        }
    }
}
