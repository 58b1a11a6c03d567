/*
 * Collects static helpers that the rest of the app calls directly: per-widget and app-wide
 * SharedPreferences accessors, font-file discovery and style naming, JSON error builders,
 * coroutine resume and channel-draining routines, and Android compatibility shims for themes,
 * tooltips, receivers and parent activities. Widget settings live in a preferences file named
 * "bbc_widget_" plus the widget id, and a preview copy uses the id mapped by toPreviewWidgetId.
 * The app-wide settings file has a "pending" twin chosen by getSettingsPreferences. The companion
 * holds the shared state: a lazily cached session repository, reflection results kept in
 * SharedState, and marker and empty-array constants created once at class load. The abstract class
 * itself only carries a kind byte that switches how toString and hashCode behave.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.edit
import com.ralrilio.bbc.FullScreenClockActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Abstract base whose subclasses implement resumeWithException and completeWith; the constructor
 * byte is the only state it stores.
 */
abstract class StreamUtils(kind: Byte) {
    /**
     * Read by toString and hashCode; only the value 22 changes their behaviour, and any other
     * value keeps the inherited identity-based results.
     */
    @JvmField
    val kind: Byte = kind

    abstract fun resumeWithException(exception: Throwable)

    /**
     * For kind 22 the text is the simple name of the runtime class, so two instances of one class
     * print the same; otherwise the default Object text is used.
     */
    override fun toString(): String {
        return if (kind.toInt() == 22) SessionRepositoryKey.classOf(javaClass).simpleName() else super.toString()
    }

    abstract fun completeWith(coroutine: ModelProvider)

    /**
     * For kind 22 the hash comes from toString, so all instances of one class share a hash; every
     * other kind keeps the identity hash.
     */
    override fun hashCode(): Int {
        return if (kind.toInt() == 22) this.toString().hashCode() else super.hashCode()
    }

    companion object {
        /**
         * Cache filled on the first refreshSession call and reused after that, so the registry
         * lookup runs at most once while the lookup succeeds.
         */
        @JvmField
        var sharedSessionRepository: SessionRepository? = null

        @Volatile
        @JvmField
        var fontFileCache: ArrayList<*>? = null

        /**
         * Named marker objects, each created once here and shared through these fields rather than
         * rebuilt at each use.
         */
        @JvmField
        val resumeToken: Symbol = Symbol("RESUME_TOKEN", 3)
        @JvmField
        val undefinedToken: Symbol = Symbol("UNDEFINED", 3)
        @JvmField
        val reusableClaimedToken: Symbol = Symbol("REUSABLE_CLAIMED", 3)
        @JvmField
        val completingAlreadyToken: Symbol = Symbol("COMPLETING_ALREADY", 3)
        @JvmField
        val completingWaitingChildrenToken: Symbol = Symbol("COMPLETING_WAITING_CHILDREN", 3)
        @JvmField
        val completingRetryToken: Symbol = Symbol("COMPLETING_RETRY", 3)
        @JvmField
        val tooLateToCancelToken: Symbol = Symbol("TOO_LATE_TO_CANCEL", 3)
        @JvmField
        val sealedToken: Symbol = Symbol("SEALED", 3)
        /**
         * Shared boxed booleans, so callers can reuse the same two instances instead of allocating
         * new ones.
         */
        @JvmField
        val boxedFalse: BooleanBox = BooleanBox(false)
        @JvmField
        val boxedTrue: BooleanBox = BooleanBox(true)
        /**
         * Returned by toTypeArray for null or empty input, so those callers all share one
         * zero-length array.
         */
        @JvmField
        val emptyTypeArray: Array<TypeDescriptor> = emptyArray()
        @JvmField
        val intTypeTag: TypeTag = TypeTag(26)
        @JvmField
        val longTypeTag: TypeTag = TypeTag(27)
        @JvmField
        val stringTypeTag: TypeTag = TypeTag(28)

        @JvmStatic
        fun isShowSeconds(context: Context, widgetId: Int): Boolean {
            // Defaults to true, so a widget with no stored choice shows seconds, and
            // needsSecondUpdates then returns true at once.
            return getWidgetPreferences(context, widgetId).getBoolean("show_seconds", true)
        }

        @JvmStatic
        fun throwTrailingComma(fi: JsonWriter, str: String): Nothing {
            // Reports the position one before the reader's current position, and the hint text
            // tells the caller which builder flag allows trailing commas.
            fi.fail("Trailing comma before the end of JSON " + str, fi.position - 1, "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingCommas = true' in 'Json {}' builder to support them.")
        }

        @JvmStatic
        fun getWallpaperColor(context: Context, widgetId: Int): Int {
            // Falls back to the fixed default colour when the widget has no stored value.
            return getWidgetPreferences(context, widgetId).getInt("wallpaper_color", -7829368)
        }

        @JvmStatic
        fun isUtf8LeadByte(value: Byte): Boolean {
            // Compares the signed byte value: 65 gives true, while -100 and -65 give false; every
            // byte from -64 upward gives true.
            return value > -65
        }

        @JvmStatic
        fun getWallpaperImageSize(context: Context, widgetId: Int): Int {
            return getWidgetPreferences(context, widgetId).getInt("wallpaper_image_size", 100)
        }

        @JvmStatic
        fun getWallpaperMode(context: Context, widgetId: Int): WallpaperMode {
            // The stored int is an id that SerialModule maps back to the enum, and the default
            // comes from ClockOptions so unset widgets share one mode.
            val value = getWidgetPreferences(context, widgetId).getInt("wallpaper_mode", ClockOptions.defaultWallpaperMode.id.toInt())
            return SerialModule.wallpaperModeFromId(value)
        }

        @JvmStatic
        fun getTapZoneLayout(context: Context, widgetId: Int): LayoutValue {
            // Same id round-trip as getWallpaperMode, using the default layout from ClockOptions.
            val value = getWidgetPreferences(context, widgetId).getInt("tap_zone_layout", ClockOptions.defaultTapZoneLayout.id.toInt())
            return SerialModule.layoutFromId(value)
        }

        @JvmStatic
        fun findFontFiles(directory: File): ArrayList<FontFamily> {
            // A path that is not a directory, or whose listing fails and returns null, yields an
            // empty list rather than an error.
            if (!directory.isDirectory) return ArrayList()
            val files = directory.listFiles() ?: return ArrayList()
            val comparators = arrayOf<SortKeySelector>(SortKeyComparator(5), SortKeyComparator(6))
            // Only regular files are kept, ordered by the two sort keys before grouping, so the
            // first file of a given style in this order is the one kept.
            val sortedFiles = files.filter { it.isFile }.sortedWith(FileNameComparator(comparators))
            val families = LinkedHashMap<String, FontFamily>()
            for (file in sortedFiles) {
                // The extension is lowercased with Locale.ROOT, so "Font.TTF" and "font.otf" both
                // pass while the result does not depend on the device language.
                val ext = FileNames.extension(file).lowercase(Locale.ROOT)
                if (ext != "ttf" && ext != "otf") continue
                val filePath = file.path
                val familyName = AppSettings.familyNameOf(filePath)
                // The style name comes from the font's own name table when readFontName finds one,
                // otherwise from the style part of the file name without its extension.
                val fontName = AppSettings.readFontName(17, 2, filePath)
                    ?: AppSettings.splitStyleName(FileNames.nameWithoutExtension(File(filePath))).second as String
                // getOrPut on a LinkedHashMap creates each family once and keeps families in
                // first-seen order before the final sort.
                val family = families.getOrPut(familyName) { FontFamily(familyName, familyName) }
                // Skip a style that the family already holds
                if (family.files.any { it.styleName.objectsEqual(fontName) }) continue
                family.files.add(FontFile(fontName, filePath))
            }
            // Families are re-sorted by FileComparator(2), then the files of each family by
            // FileComparator(1); one-file families skip the sort because there is nothing to
            // order.
            val sorted = families.values.sortedWith(FileComparator(2))
            for (family in sorted) {
                if (family.files.size > 1) {
                    CollectionSorter.sortWith(family.files, FileComparator(1))
                }
            }
            return ArrayList(sorted)
        }

        // Cuts long input down to the part around the offset, or to its tail when no offset is given
        @JvmStatic
        fun shortenForMessage(sequence: CharSequence, offset: Int): CharSequence {
            // Input shorter than 200 characters is returned unchanged. Example: length 500 and
            // offset 100 give start 70 and end 130, so the result is "....." plus characters 70 to
            // 129 plus ".....".
            if (sequence.length >= 200) {
                val ellipsis = "....."
                if (offset != -1) {
                    val start = offset - 30
                    val end = offset + 30
                    // A window starting at or before index 0 needs no leading ellipsis, and one
                    // reaching the end needs no trailing one; from and end are clamped to the
                    // valid range.
                    val prefix = if (start <= 0) "" else "....."
                    val suffix = if (end >= sequence.length) "" else ellipsis
                    val builder = StringBuilder(prefix)
                    val from = if (start < 0) 0 else start
                    val length = sequence.length
                    return builder.append(sequence.subSequence(from, if (end > length) length else end).toString()).append(suffix)
                        .toString()
                }
                // With offset -1 only the last 60 characters are kept behind the ellipsis; for
                // length 500 that is characters 440 to 499.
                val start = sequence.length - 60
                if (start > 0) {
                    return "....." + sequence.subSequence(start, sequence.length).toString()
                }
            }
            return sequence
        }

        // True when the clock shows seconds or a shown date pattern has an unquoted per-second field
        @JvmStatic
        fun needsSecondUpdates(context: Context, widgetId: Int): Boolean {
            // Seconds shown means per-second redraws are needed whatever the date formats say;
            // without a shown date, the answer is false.
            if (isShowSeconds(context, widgetId)) return true
            if (isShowDate(context, widgetId)) {
                val preferences = getWidgetPreferences(context, widgetId)
                val left = LabelFormat(
                    preferences.getString("date_left_format", "EEE, MMM d") ?: "EEE, MMM d",
                    getWidgetPreferences(context, widgetId).getString("date_left_custom", "") ?: ""
                )
                val center = LabelFormat(
                    getWidgetPreferences(context, widgetId).getString("date_center_format", "none") ?: "none",
                    getWidgetPreferences(context, widgetId).getString("date_center_custom", "") ?: ""
                )
                val rightFormat = getWidgetPreferences(context, widgetId).getString("date_right_format", "h:mm") ?: "h:mm"
                val rightCustom = getWidgetPreferences(context, widgetId).getString("date_right_custom", "") ?: ""
                // The three label slots (left, center and right) are each checked the same way;
                // the first pattern that needs seconds ends the search with true.
                val formats = ArrayUtils.toList(arrayOf(left, center, LabelFormat(rightFormat, rightCustom)))
                if (!formats.isEmpty()) {
                    for (format in formats) {
                        var pattern: String? = format.first as String
                        val custom = format.second as String
                        // "custom" swaps in the user's own pattern, while the named styles are set
                        // to null and skipped, since they carry no pattern characters to inspect.
                        when (pattern) {
                            "custom" -> pattern = custom
                            "medium", "full", "long", "none", "short" -> pattern = null
                        }
                        if (pattern != null) {
                            // Each apostrophe toggles quoted; letters inside quotes are literal
                            // text. "h:mm:ss" returns true at the first 's', while "h:mm 'since'"
                            // does not, because that 's' is quoted.
                            var quoted = 0
                            for (index in 0 until pattern.length) {
                                val ch = pattern[index]
                                if (ch == '\'') {
                                    quoted = quoted xor 1
                                } else if (quoted == 0 && StringUtils.containsChar("sSnAN", ch)) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun refreshSession() {
            try {
                // The repository is looked up through the app registry only when the cache is
                // empty, and checkReady runs before the components are read.
                var repository = sharedSessionRepository
                if (repository == null) {
                    val registry = AppRegistry.getInstance()
                    registry.checkReady()
                    repository = (registry.components.get(SessionKey::class.java) as SessionComponentImpl).repositoryProvider.get() as SessionRepository
                    sharedSessionRepository = repository
                }
                // Refresh happens only for an enabled repository; any exception from lookup or
                // refresh is swallowed, so callers never see a failure.
                if (repository.enabled) {
                    repository.refresh()
                    return
                }
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun toPreviewWidgetId(widgetId: Int): Int {
            // Maps a widget id to a negative preview id: 5 becomes -6 and 0 becomes -1; applying
            // it twice gives back the original id.
            return -widgetId - 1
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readBytes(stream: FileInputStream): ByteArray {
            // The buffer starts at 8192 bytes or the stream's available count, whichever is
            // larger, to cut down regrowth while copying; copyStream does the reading.
            val output = ByteArrayOutputStream(Math.max(8192, stream.available()))
            copyStream(stream, output)
            return output.toByteArray()
        }

        @JvmStatic
        fun rebaseTheme(theme: Resources.Theme) {
            // API 29 and newer call rebase through ApiHelper directly; older versions use
            // reflection below.
            if (Build.VERSION.SDK_INT >= 29) {
                ApiHelper.rebaseTheme(theme)
                return
            }
            synchronized(SharedState.rebaseLock) {
                // The lookup happens once under rebaseLock; the fetched flag is set even when the
                // method is missing, so a failed lookup is not retried on later calls.
                if (!SharedState.rebaseMethodFetched) {
                    try {
                        val rebase = Resources.Theme::class.java.getDeclaredMethod("rebase")
                        SharedState.rebaseMethod = rebase
                        rebase.isAccessible = true
                    } catch (e: NoSuchMethodException) {
                        Log.i("ResourcesCompat", "Failed to retrieve rebase() method", e)
                    }
                    SharedState.rebaseMethodFetched = true
                }
                val method = SharedState.rebaseMethod
                // If invoking fails, the cached method is cleared so later calls skip the
                // reflective attempt; a missing method means older versions get no rebase.
                if (method != null) {
                    try {
                        method.invoke(theme)
                    } catch (e: IllegalAccessException) {
                        Log.i("ResourcesCompat", "Failed to invoke rebase() method via reflection", e)
                        SharedState.rebaseMethod = null
                    } catch (e: InvocationTargetException) {
                        Log.i("ResourcesCompat", "Failed to invoke rebase() method via reflection", e)
                        SharedState.rebaseMethod = null
                    }
                }
            }
        }

        @JvmStatic
        fun registerClockReceiver(activity: FullScreenClockActivity, receiver: ClockReceiver, filter: IntentFilter): Intent? {
            // Registers with the permission from ApiHelper and a null handler, so Android delivers
            // broadcasts on the main thread; the return value is the current sticky intent
            // matching the filter, if any.
            return activity.registerReceiver(receiver, filter, ApiHelper.receiverPermission(activity), null)
        }

        // Resumes the task in place, or hands it to its dispatcher or to the event loop queue
        @JvmStatic
        fun resumeCancellableWith(task: Resumable, result: Any?) {
            // Only DispatchedResume tasks get the dispatch logic; any other Resumable is resumed
            // directly at the end.
            if (task is DispatchedResume) {
                val dispatcher = task.dispatcher
                val continuation = task.continuation
                val failure = ResultUtils.exceptionOrNull(result)
                // A failed result is stored wrapped in FailedState, and a success is stored as is,
                // so the pending state is the same whichever path runs the task.
                val state: Any? = if (failure == null) result else FailedState(failure, false)
                // When the dispatcher wants to run the task elsewhere, the state and resume mode 1
                // are saved on the task before dispatch, because the task reads them when it runs.
                if (dispatcher.isDispatchNeeded(continuation.context())) {
                    task.pendingState = state
                    task.resumeMode = 1
                    dispatcher.dispatch(continuation.context(), task)
                    return
                }
                val eventLoop = ThreadLocalEventLoop.current()
                // When the thread's use count has reached this threshold, the task is queued on
                // the loop's unconfined queue, created on first need, instead of running inline
                // here.
                if (eventLoop.useCount >= 4294967296L) {
                    task.pendingState = state
                    task.resumeMode = 1
                    var queue = eventLoop.unconfinedQueue
                    if (queue == null) {
                        queue = TaskQueue()
                        eventLoop.unconfinedQueue = queue
                    }
                    queue.addLast(task)
                } else {
                    // The count goes up before resuming and comes back down on every exit: after
                    // normal completion, or before rethrowing if handleFatalException itself
                    // throws.
                    eventLoop.incrementUseCount(true)
                    try {
                        // A job that is no longer active turns the resume into a failure carrying
                        // its cancellation exception, so the continuation does not run with the
                        // success result.
                        val job = continuation.context().get(ContextKeys.jobKey) as JobHandle?
                        if (job != null && !job.isActive()) {
                            val cause = job.cancellationException()
                            task.resumeWith(ResultFailure(cause))
                        } else {
                            val countOrElement = task.countOrElement
                            val context = continuation.context()
                            // Thread-context elements are installed for the resume; when something
                            // was installed, the undispatched completion decides below whether
                            // they are restored.
                            val oldValue = AppSettings.updateThreadContext(context, countOrElement)
                            val undispatched = if (oldValue !== AppSettings.noThreadElements) {
                                CoroutineUtils.updateUndispatchedCompletion(continuation, context, oldValue)
                            } else {
                                null
                            }
                            try {
                                continuation.resumeWith(result)
                            } finally {
                                // Restoring in finally keeps the thread's context right even if
                                // resumeWith throws; it is skipped only when the undispatched
                                // record reports it should not be cleared.
                                if (undispatched == null || undispatched.clearThreadContext()) {
                                    AppSettings.restoreThreadContext(context, oldValue)
                                }
                            }
                        }
                        // Drains tasks queued on the unconfined queue during the resume, so they
                        // run before this call returns.
                        while (eventLoop.processUnconfinedEvent()) {
                        }
                    } catch (e: Throwable) {
                        // Any throwable from the resume or the drain goes to the task's
                        // handleFatalException instead of propagating.
                        try {
                            task.handleFatalException(e)
                        } catch (e2: Throwable) {
                            eventLoop.decrementUseCount(true)
                            throw e2
                        }
                    }
                    eventLoop.decrementUseCount(true)
                }
                return
            }
            task.resumeWith(result)
        }

        // Drops the frames up to and including the last one of the given class
        @JvmStatic
        fun sanitizeStackTrace(exception: RuntimeException, className: String) {
            val stackTrace = exception.stackTrace
            val length = stackTrace.size
            // Finds the last frame of the class, then keeps only the frames after it. Frames [A,
            // X, X, B] with class X give last 2, then 3, leaving [B]; no match leaves last at 0
            // and keeps every frame.
            var last = -1
            for (index in 0 until length) {
                if (className == stackTrace[index].className) {
                    last = index
                }
            }
            last++
            exception.stackTrace = Arrays.copyOfRange(stackTrace, last, length)
        }

        @JvmStatic
        fun saveCustomColors(context: Context, widgetId: Int, colors: Map<*, *>) {
            // Entries are joined with ';' as the separator, each entry transformed by
            // SortKeyComparator(0); getCustomColors parses the same key as ';'-separated key=value
            // pairs.
            val encoded = CollectionUtils.joinToStringDefault(colors.entries, ";", null, null, SortKeyComparator(0), 30)
            getWidgetPreferences(context, widgetId).edit {
                putString("custom_colors", encoded)
            }
        }

        @JvmStatic
        fun setTooltipText(view: View, text: CharSequence?) {
            // API 26 and newer use the platform tooltip; older versions use TooltipHelper below.
            if (Build.VERSION.SDK_INT >= 26) {
                TooltipApi26.setTooltipText(view, text)
                return
            }
            val hoverTooltip = TooltipHelper.pendingHandler
            // A pending hover tooltip for this view is dropped first, so it cannot appear after
            // the text changes.
            if (hoverTooltip != null && hoverTooltip.anchorView === view) {
                TooltipHelper.setPendingHandler(null)
            }
            // Null or empty text removes the tooltip: a shown one anchored on this view is hidden,
            // and the long-click and hover listeners are cleared.
            if (text == null || TextUtils.isEmpty(text)) {
                val clickTooltip = TooltipHelper.activeHandler
                if (clickTooltip != null && clickTooltip.anchorView === view) {
                    clickTooltip.hide()
                }
                view.setOnLongClickListener(null)
                view.isLongClickable = false
                view.setOnHoverListener(null)
            } else {
                // The helper is built only for its effect on the view; this method keeps no
                // reference to it.
                TooltipHelper(view, text)
            }
        }

        @JvmStatic
        fun weightToStyleName(weight: Int, isItalic: Boolean): String {
            // Weights outside the nine named steps fall back to their number, so 450 becomes
            // "450".
            val baseName = when (weight) {
                100 -> "Thin"
                200 -> "Extra Light"
                300 -> "Light"
                400 -> "Regular"
                500 -> "Medium"
                600 -> "Semi Bold"
                700 -> "Bold"
                800 -> "Extra Bold"
                900 -> "Black"
                else -> weight.toString()
            }
            if (!isItalic) return baseName
            // Italic is added as a suffix, except that regular italic is just "Italic": 400 gives
            // "Italic", 700 gives "Bold Italic".
            return if (baseName.objectsEqual("Regular")) "Italic" else "$baseName Italic"
        }

        @JvmStatic
        fun styleNameToWeight(styleName: String): Int {
            // Returns an ordering index, not a weight: upright styles get even numbers from 0
            // (Regular) to 16, their italic forms the next odd number, and any unknown name gets
            // 99 so it sorts last.
            return when (styleName) {
                "Thin" -> 2
                "Extra Light" -> 4
                "Light" -> 6
                "Regular" -> 0
                "Medium" -> 8
                "Semi Bold" -> 10
                "Bold" -> 12
                "Extra Bold" -> 14
                "Black" -> 16
                "Thin Italic" -> 3
                "Extra Light Italic" -> 5
                "Light Italic" -> 7
                "Italic" -> 1
                "Medium Italic" -> 9
                "Semi Bold Italic" -> 11
                "Bold Italic" -> 13
                "Extra Bold Italic" -> 15
                "Black Italic" -> 17
                else -> 99
            }
        }

        @JvmStatic
        fun getSerialKind(m: ValueFunction, we: TypeDescriptor): SerialKind {
            // Polymorphic kinds are checked first, then list, then map; anything else is treated
            // as a plain object.
            val kind = we.kind()
            if (kind is PolyObjKind) return SerialKind.POLY_OBJ
            if (kind.objectsEqual(CollectionKind.list)) return SerialKind.LIST
            if (kind.objectsEqual(CollectionKind.map)) {
                // Map keys are judged after unwrapping inline classes, so an inline class over a
                // primitive still counts as a primitive key.
                val keyDescriptor = unwrapInlineClass(we.elementDescriptor(0), m.module)
                val keyKind = keyDescriptor.kind()
                if (keyKind is PrimitiveKind || keyKind.objectsEqual(ContextualKind.enumKind)) return SerialKind.MAP
                // Any other key kind fails here, and the message names the builder flag that
                // allows structured keys.
                throw JsonDecodingException("Value of type '${keyDescriptor.serialName()}' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '${keyDescriptor.kind()}'.\nUse 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.")
            }
            return SerialKind.OBJ
        }

        @JvmStatic
        fun throwNonFiniteNumber(fi: JsonWriter, number: Number): Nothing {
            // Shares its wording with nonFiniteNumberError below, but fails through the writer's
            // default path with the fixed arguments 0 and 2 instead of returning an exception.
            JsonWriter.failDefault(fi, "Unexpected special floating-point value " + number + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification", 0, 2)
        }

        @JvmStatic
        fun throwUninitialized(propertyName: String) {
            val message = TextJoiner.concat("lateinit property ", propertyName, " has not been initialized")
            val exception = LateinitException(message)
            // Frames up to and including this class are removed, so the trace starts at the caller
            // that read the uninitialized property.
            sanitizeStackTrace(exception, StreamUtils::class.java.name)
            throw exception
        }

        @JvmStatic
        fun nonFiniteNumberError(number: Number, output: String): JsonDecodingException {
            // The output is shortened with offset -1, so a long output shows only its last 60
            // characters.
            return JsonDecodingException("Unexpected special floating-point value " + number
                    + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: "
                    + shortenForMessage(output, -1))
        }

        @JvmStatic
        fun unwrapInlineClass(we: TypeDescriptor, module: SerialModule): TypeDescriptor {
            // A contextual descriptor is returned unchanged after resolveContextual is called on
            // it.
            if (we.kind().objectsEqual(ContextualKind.contextual)) {
                SharedState.resolveContextual(we)
                return we
            }
            // Recurses through element 0 of each inline descriptor until it reaches one that is
            // not inline, so nested inline wrappers unwrap fully.
            return if (we.isInline()) unwrapInlineClass(we.elementDescriptor(0), module) else we
        }

        @JvmStatic
        fun toggleOnOffLabels(context: Context, widgetId: Int) {
            // The new value is the negation of show_on_labels alone, and both keys get it, so they
            // stay in step even if they differed before.
            val newValue = !getWidgetPreferences(context, widgetId).getBoolean("show_on_labels", false)
            getWidgetPreferences(context, widgetId).edit {
                putBoolean("show_on_labels", newValue)
                putBoolean("show_off_labels", newValue)
            }
        }

        @JvmStatic
        fun jsonTokenError(i: Int, str: String, sb: CharSequence): JsonDecodingException {
            val message = buildString {
                append(str)
                append("\nJSON input: ")
                append(shortenForMessage(sb, i))
            }
            // A negative offset, as -1 from callers without a position, drops the offset prefix,
            // and shortenForMessage then shows only the input's tail.
            val positionedMessage = if (i >= 0) "Unexpected JSON token at offset $i: $message" else message
            return JsonDecodingException(positionedMessage)
        }

        @JvmStatic
        fun tokenDescription(token: Byte): String {
            // Codes not listed, such as 0 or 3, fall through to "valid token".
            return when (token) {
                1.toByte() -> "quotation mark '\"'"
                2.toByte() -> "string escape sequence '\\'"
                4.toByte() -> "comma ','"
                5.toByte() -> "colon ':'"
                6.toByte() -> "start of the object '{'"
                7.toByte() -> "end of the object '}'"
                8.toByte() -> "start of the array '['"
                9.toByte() -> "end of the array ']'"
                10.toByte() -> "end of the input"
                127.toByte() -> "invalid token"
                else -> "valid token"
            }
        }

        @JvmStatic
        fun getSettingsPreferences(context: Context, preview: Boolean): SharedPreferences {
            // Preview mode reads and writes the separate "pending" file, so unsaved edits stay
            // apart from the live settings.
            return context.getSharedPreferences(if (preview) "bbc_settings_pending" else "bbc_settings", 0)
        }

        @JvmStatic
        fun addFontFamily(list: ArrayList<FontFamily>, name: String, flatFiles: Array<LabelFormat>) {
            val family = FontFamily(name, name)
            for (entry in flatFiles) {
                val path = entry.first as String
                val styleName = entry.second as String
                // Paths that no longer exist are skipped; if none remain, nothing is added to the
                // list.
                if (!File(path).exists()) continue
                family.files.add(FontFile(styleName, path))
            }
            if (family.files.isEmpty()) return
            val firstPath = family.files[0].path
            // The display name comes from the first file's name table, falling back to the given
            // name when readFontName returns null.
            family.name = AppSettings.readFontName(16, 1, firstPath) ?: name
            list.add(family)
        }

        @JvmStatic
        fun Any?.objectsEqual(other: Any?): Boolean {
            // Null-safe equality: two nulls are equal, and null never equals a non-null value.
            return if (this == null) other == null else this == other
        }

        @JvmStatic
        fun unwrapValue(value: Any?): Any? {
            // Unwraps only ValueWrapper instances; every other value, null included, is returned
            // as is.
            return if (value is ValueWrapper) value.value else value
        }

        @JvmStatic
        fun getWidgetPreferences(context: Context, widgetId: Int): SharedPreferences {
            // One private preferences file per widget id; preview ids from toPreviewWidgetId are
            // negative, so they never collide with real widget files.
            return context.getSharedPreferences("bbc_widget_$widgetId", 0)
        }

        @JvmStatic
        fun getCharCodeType(c: Char): Byte {
            // Characters below '~' are classified through the tokenClasses table; '~' itself and
            // every higher character get class 0.
            if (c < '~') return PathUtils.tokenClasses[c.code]
            return 0.toByte()
        }

        @JvmStatic
        fun requireNotEmpty(value: String?, message: String) {
            // Null and empty strings both fail, through ErrorUtils with the given message.
            if (!TextUtils.isEmpty(value)) return
            ErrorUtils.throwIllegalArgument(message)
        }

        @JvmStatic
        fun checkNotNull(reference: Any?) {
            if (reference != null) return
            ErrorUtils.throwNullPointer("null reference")
        }

        @JvmStatic
        fun checkNotNullWithMessage(reference: Any?, errorMessage: String) {
            if (reference != null) return
            ErrorUtils.throwNullPointer(errorMessage)
        }

        @JvmStatic
        fun requirePositiveParallelism(parallelism: Int) {
            // Zero and negative values throw, with the value appended to the message text; 1 and
            // above pass.
            if (parallelism < 1) {
                val message = TextJoiner.prefixNumber(parallelism, "Expected positive parallelism level, but got ")
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun clearWidgetSettings(context: Context, widgetId: Int) {
            // Clears the preview copy of this widget's settings (the same id mapping as
            // toPreviewWidgetId) and the whole pending settings file; the live widget file is left
            // alone.
            getWidgetPreferences(context, -widgetId - 1).edit { clear() }
            getSettingsPreferences(context, true).edit { clear() }
        }

        @JvmStatic
        fun toTypeArray(types: List<TypeDescriptor>?): Array<TypeDescriptor> {
            // Null and empty input share the one cached empty array; otherwise a new array is
            // built.
            if (types == null || types.isEmpty()) return emptyTypeArray
            return types.toTypedArray<TypeDescriptor>()
        }

        @JvmStatic
        fun compareInts(a: Int, b: Int): Int {
            // Returns -1, 0 or 1; the comparison avoids subtraction, so extreme values cannot
            // overflow.
            return if (a < b) -1 else if (a == b) 0 else 1
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(stream: InputStream, stream1: OutputStream) {
            val data = ByteArray(8192)
            var count = stream.read(data)
            // Copies in 8192-byte chunks until read returns a negative count; a zero-byte read
            // writes nothing and loops again. Neither stream is closed or flushed here.
            while (count >= 0) {
                stream1.write(data, 0, count)
                count = stream.read(data)
            }
        }

        // Emits every element of the channel; when consuming, cancels the source afterwards
        @JvmStatic
        suspend fun consumeChannel(e: Continuation, t: ChannelSource, h: Boolean): Any {
            // A ThrowingCollector rethrows its stored error before the channel is touched, so in
            // that case the source is not read.
            if (e is ThrowingCollector) {
                throw e.error
            }
            var failure: Throwable? = null
            try {
                val iterator = ChannelIterator(t.channel)
                while (iterator.hasNext()) {
                    // hasNext leaves the received element in receiveResult; finding the no-result
                    // marker here means hasNext did not store a value.
                    val element = iterator.receiveResult
                    if (element === ChannelSymbols.noReceiveResult) {
                        throw IllegalStateException("`hasNext()` has not been invoked")
                    }
                    // The slot is reset after each read, so a later read without another hasNext
                    // is caught by the check above.
                    iterator.receiveResult = ChannelSymbols.noReceiveResult
                    // The closed marker ends the loop by throwing the channel's receive exception,
                    // which then goes through the cancellation logic below.
                    if (element === ChannelSymbols.closed) {
                        throw iterator.channel.receiveException()
                    }
                    e.emit(element)
                }
            } catch (e2: Throwable) {
                failure = e2
                throw e2
            } finally {
                // Only when h is set is the source cancelled: with null after a clean finish, or
                // with the failure on error.
                if (h) {
                    if (failure == null) {
                        t.cancel(null)
                    } else {
                        // A CancellationException is passed on as is; any other failure is wrapped
                        // in one with the original as its cause.
                        var exception = failure as? CancellationException
                        if (exception == null) {
                            exception = CancellationException("Channel was consumed, consumer had failed")
                            exception.initCause(failure)
                        }
                        t.cancel(exception)
                    }
                }
            }
            return UnitValue.INSTANCE
        }

        @JvmStatic
        fun ensureSavedStateProvider(ud: SavedStateRegistryOwner) {
            // Only allowed while the lifecycle is INITIALIZED or CREATED; any later state fails
            // the requirement.
            val state = ud.lifecycle().currentState
            if (state != LifecycleState.INITIALIZED && state != LifecycleState.CREATED) {
                ErrorUtils.throwIllegalArgument("Failed requirement.")
                return
            }
            val registry = ud.savedStateRegistry().impl as SavedStateRegistryImpl
            var handlesProvider: OnSavedStateHandler? = null
            // The providers map is read under the registry's lock; the loop stops at the first
            // entry with the fixed key.
            synchronized(registry.lock) {
                for (entry in registry.providers.entries) {
                    val key = entry.key as String
                    val value = entry.value as OnSavedStateHandler
                    if (key.objectsEqual("androidx.lifecycle.internal.SavedStateHandlesProvider")) {
                        handlesProvider = value
                    }
                    if (handlesProvider != null) break
                }
            }
            // Registration and the lifecycle observer are added only when no provider is
            // registered yet, so repeat calls do not register twice.
            if (handlesProvider == null) {
                val provider = HandlesProvider(ud.savedStateRegistry(), ud as SavedStateHandleProvider)
                ud.savedStateRegistry().registerSavedStateProvider("androidx.lifecycle.internal.SavedStateHandlesProvider", provider)
                ud.lifecycle().addObserver(SavedStateAttacher(provider, 3))
            }
        }

        @JvmStatic
        fun getAppTheme(context: Context): AppTheme {
            val value = getSettingsPreferences(context, false).getInt("app_theme", ClockOptions.defaultAppTheme.id.toInt())
            val entries = AppTheme.allEntries
            // Linear search of all themes by stored id; an id that matches none falls back to the
            // default theme.
            val iterator = TextJoiner.iteratorOf(entries, entries)
            var theme: AppTheme? = null
            while (iterator.hasNext()) {
                val candidate = iterator.next() as AppTheme
                if (candidate.id.toInt() == value) {
                    theme = candidate
                    break
                }
            }
            return theme ?: ClockOptions.defaultAppTheme
        }

        // Stored as "key=value" pairs separated by ';'
        @JvmStatic
        fun getCustomColors(context: Context, widgetId: Int): LinkedHashMap<String, Int> {
            val map = LinkedHashMap<String, Int>()
            val encoded = getWidgetPreferences(context, widgetId).getString("custom_colors", "") ?: ""
            // An empty or missing value gives an empty map.
            if (encoded.isNotEmpty()) {
                val separator = ";"
                var index = StringUtils.indexOf(encoded, separator, 0, false)
                val parts: List<String>
                // Splits on every ';'. The text after the last separator is added too, so
                // "a=1;b=2" gives ["a=1", "b=2"], and a trailing ';' adds an empty piece that the
                // next loop skips.
                if (index != -1) {
                    val values = ArrayList<String>(10)
                    parts = values
                    var start = 0
                    do {
                        values.add(encoded.subSequence(start, index).toString())
                        start = separator.length + index
                        index = StringUtils.indexOf(encoded, separator, start, false)
                    } while (index != -1)
                    values.add(encoded.subSequence(start, encoded.length).toString())
                } else {
                    parts = CoroutineUtils.listOfSingle(encoded)
                }
                for (entry in parts) {
                    val equalsIndex = StringUtils.indexOfChar(entry, '=', 0, 6)
                    // Entries without '=' or with an empty key are skipped; the key is everything
                    // before the first '='.
                    if (equalsIndex <= 0) continue
                    // Values that do not parse as an int are skipped. "bg=-1;x=abc;=5" gives only
                    // {bg=-1}; a repeated key keeps its last value.
                    val value = NumberParsing.toIntOrNull(entry.substring(equalsIndex + 1)) ?: continue
                    map[entry.substring(0, equalsIndex)] = value.toInt()
                }
            }
            return map
        }

        @JvmStatic
        fun getDecimalLabelPosition(context: Context, widgetId: Int): DecimalPosition {
            val value = getWidgetPreferences(context, widgetId).getInt("decimal_label_position", ClockOptions.defaultDecimalPosition.id.toInt())
            return ContextKeys.decimalPositionFromId(value)
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getPackageSignatureSha1(context: Context, packageName: String): ByteArray? {
            // The PackageHelper is created once under the SettingsCache lock, from the application
            // context when there is one, and reused after that.
            val lock = SettingsCache.instance
            val helper = synchronized(lock) {
                var value = lock.helper
                if (value == null) {
                    val appContext = context.applicationContext ?: context
                    value = PackageHelper(appContext, 2)
                    lock.helper = value
                }
                value
            }
            val signatures = helper.context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            // Returns null unless the package reports exactly one signature, so packages with none
            // or several get no hash.
            if (signatures == null || signatures.size != 1) return null
            var digest: MessageDigest? = null
            // Tries at most twice to get a SHA1 digest; if both attempts throw, the method returns
            // null.
            repeat(2) {
                if (digest != null) return@repeat
                try {
                    digest = MessageDigest.getInstance("SHA1")
                } catch (e: NoSuchAlgorithmException) {
                }
            }
            return digest?.digest(signatures[0].toByteArray())
        }

        @JvmStatic
        fun getNavParentIntent(k: NavActivity): Intent? {
            // The platform's own parent intent wins; manifest data is read only when it returns
            // null.
            k.parentActivityIntent?.let { return it }
            val parentPackage: String?
            try {
                // A lookup failure for the activity's own component is rethrown as
                // IllegalArgumentException.
                parentPackage = getParentActivityName(k, k.componentName)
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalArgumentException(e)
            }
            if (parentPackage == null) return null
            val parentComponent = ComponentName(k, parentPackage)
            return try {
                val parentParentPackage = getParentActivityName(k, parentComponent)
                // A parent that has no parent of its own gets a main-activity intent; otherwise a
                // plain intent naming the component is returned.
                if (parentParentPackage == null) Intent.makeMainActivity(parentComponent)
                else Intent().setComponent(parentComponent)
            } catch (e: PackageManager.NameNotFoundException) {
                // A parent name that cannot be resolved is logged and gives null rather than an
                // exception.
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '$parentPackage' in manifest")
                null
            }
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentIntent(k: NavActivity, child: ComponentName): Intent? {
            // Same as getNavParentIntent but for any child component: the parent is placed in the
            // child's package, and lookup failures propagate to the caller.
            val parentPackage = getParentActivityName(k, child) ?: return null
            val parentComponent = ComponentName(child.packageName, parentPackage)
            return if (getParentActivityName(k, parentComponent) == null) {
                Intent.makeMainActivity(parentComponent)
            } else {
                Intent().setComponent(parentComponent)
            }
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityName(context: Context, component: ComponentName): String? {
            // The PackageManager flag set is picked by API level before reading the activity info.
            val flags = when {
                Build.VERSION.SDK_INT >= 29 -> 269222528
                Build.VERSION.SDK_INT >= 24 -> 787072
                else -> 640
            }
            val activityInfo = context.packageManager.getActivityInfo(component, flags)
            // The manifest parentActivityName attribute wins; the support meta-data key is read
            // only when it is missing.
            activityInfo.parentActivityName?.let { return it }
            val metaData = activityInfo.metaData ?: return null
            val parentName = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
            // Names starting with '.' are relative, so ".Settings" becomes the context's package
            // name followed by ".Settings"; other names are returned as written.
            if (parentName[0] != '.') return parentName
            return context.packageName + parentName
        }

        @JvmStatic
        fun getSavedStateHandlesVM(jo: SavedStateHandleProvider): SavedStateHandlesVM {
            val po1 = TypeTag(25)
            // Owners that supply default extras use them; others get the shared empty extras.
            val uk1: ViewModelFactory = if (jo is ViewModelOwner) jo.defaultExtras() else EmptyExtras.instance
            val io: MutableCreationExtras = jo.store()
            // The view model is fetched from the owner's store under a fixed key, so every call
            // for one owner reaches the same instance.
            return ModelProvider(io, po1, uk1).get(SessionRepositoryKey.classOf(SavedStateHandlesVM::class.java), "androidx.lifecycle.internal.SavedStateHandlesVM") as SavedStateHandlesVM
        }

        @JvmStatic
        fun isShowDate(context: Context, widgetId: Int): Boolean {
            // Defaults to false, so needsSecondUpdates checks date patterns only for widgets that
            // turned the date on.
            return getWidgetPreferences(context, widgetId).getBoolean("show_date", false)
        }

        @JvmStatic
        fun isShowDecimalLabels(context: Context, widgetId: Int): Boolean {
            return getWidgetPreferences(context, widgetId).getBoolean("show_decimal_labels", false)
        }
    }
}
