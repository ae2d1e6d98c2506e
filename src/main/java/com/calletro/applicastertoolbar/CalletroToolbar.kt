/*
 * Builds and styles an app toolbar from navigation metadata as a ToolbarPlugin. configureToolbar
 * inflates the layout from a ViewStub through ToolbarStyleResolver, applies the title, logo,
 * background and placement styles, then installs the toolbar as the activity's support action bar.
 * createOptionMenu rebuilds the resolver and adds one always-shown menu item per primary item;
 * each item's view is filled in once its icon loads. Images come from DrawableCache as Rx streams
 * observed on the main thread, and failed loads are logged and either emit null or fall back to a
 * bundled drawable. toolbarLayout and toolbarStyleManager are lateinit, so configureToolbar must
 * run before createOptionMenu, setTitle or setActionButton.
 */
package com.calletro.applicastertoolbar

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import com.calletro.applicastertoolbar.cache.DrawableCache
import com.calletro.applicastertoolbar.layout.ToolbarLayout
import com.calletro.plugin_manager.Plugin
import com.calletro.util.OSUtil
import com.calletro.util.TextUtil
import com.calletro.util.ui.CustomTextView
import com.calletro.zapp_automation.AutomationManager
import com.calletro.zapproot.R
import com.calletro.zapproot.RootActivityManager
import com.calletro.zapproot.datatype.NavigationMenuItem
import com.calletro.zapproot.datatype.NavigationMenuViewHolder
import com.calletro.zapproot.internal.analytics.NavigationAnalytics
import com.calletro.zapproot.model.NavigationStyle
import com.calletro.zapproot.model.ToolbarNavigationMetaData
import com.calletro.zapproot.toolbar.ToolbarItemClickListener
import com.calletro.zapproot.toolbar.ToolbarPlugin
import rx.android.schedulers.AndroidSchedulers

open class CalletroToolbar : ToolbarPlugin {
    private val TAG = CalletroToolbar::class.java.simpleName

    /**
     * Button height in dp; setButtonSizeAndScale multiplies it by the screen density to get
     * pixels.
     */
    private val BUTTON_HEIGHT = 44
    /**
     * Debounce window in milliseconds of elapsedRealtime. A single window covers all toolbar
     * buttons, because lastClickTimestamp is one field.
     */
    private val BUTTON_DEBOUNCE_TIME_MS = 1000

    /**
     * One cache per toolbar instance, shared by the logo, background, button and navigation icon
     * loads.
     */
    private val cachedImageLoader = DrawableCache()

    /**
     * Screen id from the latest createOptionMenu call; setActionButton reads it later for
     * back-button analytics.
     */
    private var currentScreenId: String? = ""
    private var lastClickTimestamp: Long = 0

    lateinit var toolbarLayout: ToolbarLayout
    lateinit var toolbarStyleManager: ToolbarStyleResolver

    override fun setPluginModel(plugin: Plugin?) {
    }

    override fun configureToolbar(activity: AppCompatActivity, data: ToolbarNavigationMetaData?,
                                  stubId: Int, isMainActivity: Boolean, screenId: String?): Toolbar? {
        // The resolver is built first because getToolbarLayout and every styling step read from
        // it.
        this.toolbarStyleManager = ToolbarStyleResolver(data, isMainActivity, OSUtil.isTablet(activity))
        val toolbarViewStub = activity.findViewById<View>(stubId) as ViewStub
        this.toolbarLayout = toolbarStyleManager.getToolbarLayout(toolbarViewStub)
        this.applyStyles(screenId)
        this.configureActivity(toolbarLayout.toolbarView, activity)

        return toolbarLayout.toolbarView
    }

    /**
     * Order matters: handlePresentationStyle sets the logo visibility, and loadLogoImage only
     * starts a load when the logo is visible.
     */
    private fun applyStyles(screenId: String?) {
        handlePresentationStyle(screenId)
        handleTitleSizeAndColor()
        handleToolbarBackground()
        loadLogoImage()
        handlePlacement()
    }

    private fun handlePlacement() {
        // Returns without change when no navigation style is set; styles other than LEFT and
        // CENTER leave the gravity as inflated.
        val style = toolbarStyleManager.getNavigationStyle()?.style ?: return

        val mainContainer = toolbarLayout.mainContainer ?: return
            // The cast requires mainContainer to sit directly in a Toolbar; otherwise it throws
            // ClassCastException.
            val params = mainContainer.layoutParams as Toolbar.LayoutParams

            when (style) {
                NavigationStyle.Style.LEFT -> {
                    params.gravity = Gravity.START
                }
                NavigationStyle.Style.CENTER -> {
                    params.gravity = Gravity.CENTER
                }
                else -> {}
            }
    }

    private fun loadLogoImage() {
        val logoImageView = toolbarLayout.logoView ?: return
        if (logoImageView.visibility == View.VISIBLE) {
            val imageLoader = cachedImageLoader.getCachedImageLoader(toolbarStyleManager.getLogoUrl(), logoImageView.context)
            // Errors become a null emission, so LogoImageSubscriber sets a null drawable and the
            // logo shows nothing.
            imageLoader.onErrorReturn { e ->
                Log.d(TAG, "Could not load background image: ${e.message}")
                null
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(LogoImageSubscriber(logoImageView))
        }
    }

    private fun handlePresentationStyle(screenId: String?) {
        val titleTextView = toolbarLayout.titleView
        if (titleTextView != null) {
            titleTextView.visibility = toolbarStyleManager.getTitleVisibility(screenId)

            // A hidden title is emptied so it carries no text from an earlier screen.
            if (titleTextView.visibility != View.VISIBLE) {
                titleTextView.text = ""
            }
        }

        val logoImageView = toolbarLayout.logoView
        if (logoImageView != null) {
            logoImageView.visibility = toolbarStyleManager.getLogoVisibility(screenId)
        }
    }

    private fun handleToolbarBackground() {
        // Any other background style leaves the toolbar background as inflated.
        when (toolbarStyleManager.getBackgroundStyle()) {
            NavigationStyle.BackgroundStyle.IMAGE -> setImageBackground()
            NavigationStyle.BackgroundStyle.COLOR -> setColorBackground()
            else -> {
                // Do nothing
            }
        }
    }

    private fun setImageBackground() {
        val toolbar = toolbarLayout.toolbarView
        val imageLoader = cachedImageLoader.getCachedImageLoader(toolbarStyleManager.getBackgroundImageUrl(), toolbar?.context)
        // On error this emits null, and the subscriber then sets a null background, which removes
        // any previous one.
        imageLoader.onErrorReturn{
            Log.d(TAG, "Could not load background image: ${it.message}")
            null
        }.observeOn(AndroidSchedulers.mainThread()).subscribe { drawable ->
                toolbarLayout.toolbarView?.background = drawable
            }
    }

    private fun setColorBackground() {
        val colorString : String = toolbarStyleManager.getBackgroundColor() ?: return
        try {
            // parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException otherwise; that exception is caught below.
            var color: Int = Color.parseColor(colorString)
            // In the ON_TOP state the alpha is forced to opaque, so #80FF0000 becomes 0xFFFF0000.
            if (NavigationStyle.State.ON_TOP == toolbarStyleManager.getToolbarState()) {
                color = ColorUtils.setAlphaComponent(color, 255)
            }
            // The color is posted to the main looper. The runnable reads toolbarView when it runs,
            // so it paints whichever toolbar the layout holds at that moment.
            runOnUiThread(ToolbarBackgroundRunnable(color, this))
        } catch (e: IllegalArgumentException) {
            Log.d(TAG, "error parsing the toolbar background color: " + e.message)
        }
    }

    private fun handleTitleSizeAndColor() {
        val textView = toolbarLayout.titleView ?: return
        val font = toolbarStyleManager.getFontStyle()
        if (font != null) TextUtil.setTextFont(textView, font)
        val fontSize = toolbarStyleManager.getFontSize()
        // The size is applied in dp (COMPLEX_UNIT_DIP), not sp, so the system font scale does not
        // change it.
        if (fontSize != null) textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.toFloat())
        val titleColor = toolbarStyleManager.getTitleColor()
        if (titleColor != null) {
            try {
                textView.setTextColor(Color.parseColor(titleColor))
            } catch (e: IllegalArgumentException) {
                Log.d(TAG, "error parsing the toolbar title color: " + e.message)
            }
        }
    }

    private fun configureActivity(toolbar: Toolbar?, activity: AppCompatActivity) {
        activity.setSupportActionBar(toolbar)
        // The built-in title, up arrow and home icon are disabled because the layout's own title
        // view and action button fill those roles.
        activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(false)
    }

    override fun createOptionMenu(activity: AppCompatActivity, toolbar: Toolbar?, menu: Menu,
                                  navigationMetaData: ToolbarNavigationMetaData, screenId: String?,
                                  isMainActivity: Boolean, listener: ToolbarItemClickListener?) {
        this.currentScreenId = screenId

        // Keeps the layout pointing at the caller's toolbar, so later setTitle calls and
        // background runnables act on it.
        if (toolbar != toolbarLayout.toolbarView) toolbarLayout.toolbarView = toolbar
        this.toolbarStyleManager = ToolbarStyleResolver(navigationMetaData, isMainActivity, OSUtil.isTablet(activity))

        // With a null toolbar, the screen id and resolver are still updated, but the menu is left
        // untouched.
        if (toolbar == null) return
        // Clearing first means repeated calls rebuild the buttons instead of appending duplicates.
        menu.clear()
        this.applyStyles(screenId)

        // Add the menu buttons from data
        navigationMetaData.primaryItems.forEach { holder ->
            val item : MenuItem = menu.add(0, 0, 0, null)
            // Every item gets id 0 and order 0, so clicks are handled by the action view's
            // listener rather than by item id.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            item.isEnabled = true
            // The item is added at once, but its view is attached asynchronously when the icon
            // load emits.
            populateButton(holder, activity, listener, item)
        }
    }

    private fun populateButton(holder: NavigationMenuViewHolder, activity: AppCompatActivity,
                               listener: ToolbarItemClickListener?, item: MenuItem) {
        val imageHolder = holder.defaultImageHolder
        val imageLoader = cachedImageLoader.getCachedImageLoader(imageHolder.url, activity)

        imageLoader.onErrorReturn {
            Log.d(TAG, "Could not load toolbar item image:" + it.message)
            // On a failed load the bundled default icon is used, so the button still appears.
            activity.resources.getDrawable(R.drawable.toolbar_default_button_icon)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe { drawable ->
            setButtonView(activity, listener, holder, item, drawable)
        }
    }

    private fun setButtonView(activity: AppCompatActivity, listener: ToolbarItemClickListener?, holder: NavigationMenuViewHolder, item: MenuItem, drawable: Drawable) {
        val buttonImage: View? = getButtonCustomView(activity, holder)

        AutomationManager.getInstance().setAccessibilityIdentifier(buttonImage, holder.navigationMenuItem.id)

        // Attaches the view as the item's action view before sizing it, which the click listener
        // below relies on.
        loadToolbarButtonIcon(item, buttonImage)

        // The cast requires a BitmapDrawable; the bitmap's aspect ratio sets the button width.
        val bitmap = (drawable as BitmapDrawable).bitmap
        setButtonSizeAndScale(buttonImage, bitmap)


        // Chromecast items and custom views that are not ImageViews keep their own content and get
        // no click listener here.
        if ((NavigationMenuItem.Type.CHROMECAST != holder.navigationMenuItem.type) && buttonImage is ImageView) {
            buttonImage.setImageDrawable(drawable)
            item.actionView?.setOnClickListener {
                debounceClick(listener, holder)
            }
            if (drawable is Animatable) drawable.start()
        }
    }

    private fun debounceClick(listener: ToolbarItemClickListener?, holder: NavigationMenuViewHolder) {
        val time = SystemClock.elapsedRealtime()
        // Example: with the last accepted click at 5000 ms, a tap at 5600 is ignored (600 < 1000)
        // and a tap at 6100 goes through. Only accepted clicks move the timestamp, so ignored taps
        // do not extend the window.
        if (time - lastClickTimestamp < BUTTON_DEBOUNCE_TIME_MS) return
        listener?.onItemClick(holder.navigationMenuItem)
        sendButtonAnalytics(holder)
        lastClickTimestamp = time
    }

    private fun loadToolbarButtonIcon(item: MenuItem, buttonImage: View?) {
        if (buttonImage != null) {
            val imageViewVisibility = buttonImage.visibility
            // The view's visibility before setActionView is restored afterwards.
            item.setActionView(buttonImage)
            buttonImage.visibility = imageViewVisibility
        }
    }

    private fun getButtonCustomView(activity: AppCompatActivity, holder: NavigationMenuViewHolder): View? {
        var buttonImage: View? = null
        // A factory view takes priority; a missing factory or a null result falls back to
        // inflating navBarLayout.
        if (holder.customViewFactory != null) {
            buttonImage = holder.customViewFactory.getCustomView(activity)
        }

        if (buttonImage == null) {
            val inflater = LayoutInflater.from(activity)
            // Inflating with no parent drops the root's XML layout params; setButtonSizeAndScale
            // assigns new ones afterwards.
            buttonImage = inflater.inflate(toolbarLayout.navBarLayout, null)
        }
        return buttonImage
    }

    private fun setButtonSizeAndScale(buttonImage: View?, bitmap: Bitmap) {

        if (buttonImage != null) {
            // Height is fixed and width keeps the bitmap's aspect ratio. With density 2.0 and a
            // 100x50 bitmap, height is 44*2 = 88 px and width is 2*44*100/50 = 176 px.
            val params = ActionMenuView.LayoutParams(
                    ((OSUtil.getScreenDensity() * BUTTON_HEIGHT * bitmap.width) / bitmap.height).toInt(),
                    (BUTTON_HEIGHT * OSUtil.getScreenDensity()).toInt())
            params.gravity = Gravity.CENTER_VERTICAL

            buttonImage.layoutParams = params

            // CENTER_CROP fills the sized box, cropping any overflow.
            if (buttonImage is ImageView) buttonImage.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun getToolbarState(data: ToolbarNavigationMetaData?): NavigationStyle.State {
        // When there is no metadata, the state defaults to ON_TOP.
        return if (data == null) NavigationStyle.State.ON_TOP else data.style.state
    }

    override fun setTitle(toolbar: Toolbar, title: String?) {
        // A toolbar other than the one held is searched for its own R.id.title view; if none is
        // found, nothing is posted.
        val headerTitleText: CustomTextView? = if (toolbar != toolbarLayout.toolbarView) {
            toolbar.findViewById(R.id.title) as CustomTextView?
        } else toolbarLayout.titleView

        headerTitleText?.let { runOnUiThread(TitleTextRunnable(it, this, title)) }
    }

    private fun runOnUiThread(runnable: Runnable) {
        // A new Handler on the main looper posts the work, so it runs after the current message
        // even when called from the main thread.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    override fun setActionButton(activity: Activity, fragmentManager: FragmentManager, configurator : RootActivityManager.ContentConfigurator) {
        // The action button is looked up in the activity by the layout's id. The accessibility id
        // is set before the null check, with the possibly null view.
        val imageView = activity.findViewById<View>(toolbarLayout.actionButtonId) as ImageView?
        AutomationManager.getInstance().setAccessibilityIdentifier(imageView, "special_button")
        if (imageView == null) {
            Log.d(TAG, "could not set the menu icon - image view is null")
            return
        }

        runOnUiThread(Runnable {
            try {
                // Pending fragment transactions run first so backStackEntryCount reflects them;
                // that count decides between the menu and back buttons.
                fragmentManager.executePendingTransactions()
                // currentScreenId is read when the runnable runs, not when setActionButton was
                // called.
                continueAfterAllTransactionsAreDone(activity, fragmentManager, configurator, imageView, currentScreenId)
            } catch (ise : IllegalStateException) {
                Log.d(TAG, "fragment is in illegal state: " + ise.message)
            } catch (ex : Exception) {
                Log.d(TAG, "failed to set menu button: " + ex.message)
            }
        })
    }

    private fun continueAfterAllTransactionsAreDone(activity: Activity, fragmentManager: FragmentManager, configurator: RootActivityManager.ContentConfigurator,
                                                    imageView: ImageView, screenId: String?) {
        if (shouldPresentMenuButton(activity, fragmentManager)) {
            handleNavButton(activity, configurator, imageView)
        } else {
            handleBackButton(activity, imageView, screenId)

        }
    }

    private fun shouldPresentMenuButton(activity: Activity, fragmentManager: FragmentManager): Boolean {
        // The menu button appears only on an activity whose simple class name matches this string
        // and whose back stack is empty; every other case gets the back button.
        return "GenericMainFragmentActivity" == activity.javaClass.simpleName && fragmentManager.backStackEntryCount == 0
    }

    private fun handleNavButton(activity: Activity, configurator: RootActivityManager.ContentConfigurator, imageView: ImageView) {
        // Without a toggleable menu, the button is hidden.
        if (configurator.hasToggleableMenu()) {
            imageView.visibility = View.VISIBLE
            val imageLoader = cachedImageLoader.getCachedImageLoader(toolbarStyleManager.getMenuIconUrl(), activity)
            imageLoader.onErrorReturn { e ->
                Log.d(TAG, "could not load hamburger asset" + e.message)
                // The fallback is the layout's bundled menu icon, used as a drawable resource id.
                ContextCompat.getDrawable(activity, toolbarLayout.menuIconId)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(ToggleMenuSubscriber(imageView, configurator))
        } else {
            imageView.visibility = View.GONE
        }
    }


    private fun handleBackButton(activity: Activity, imageView: ImageView, screenId: String?) {
        imageView.visibility = View.VISIBLE
        val imageLoader = cachedImageLoader.getCachedImageLoader(toolbarStyleManager.getBackIconUrl(), activity)
        imageLoader.onErrorReturn{ e ->
            Log.d(TAG, "could not load back asset: " + e.message)
            // The fallback is the layout's backButtonId, used as a drawable resource id.
            ContextCompat.getDrawable(activity, toolbarLayout.backButtonId)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe { drawable ->
                imageView.setImageDrawable(drawable)
                // A tap goes back, then logs analytics with the screen id captured when the button
                // was set up.
                imageView.setOnClickListener {
                    activity.onBackPressed()
                    sendBackButtonAnalytics(screenId)
                }
            }
    }

    private fun sendButtonAnalytics(holder: NavigationMenuViewHolder) {
        // A new NavigationAnalytics instance is created for each click.
        NavigationAnalytics().trackMenuItemClick(holder)
    }

    private fun sendBackButtonAnalytics(screenId: String?) {
        NavigationAnalytics().trackBackButtonClick(screenId, true)
    }
}
