/*
 * Wraps one object in value and tags it with an integer kind chosen by the constructor, then lets
 * each interface method cast value to whatever type its role needs: a quirk list, protobuf field
 * writers, a header array, content info and its builder, a bitmap cache, menu and hover callbacks,
 * drawable rendering, a session failure callback and a stream request starter. Methods cast value
 * without checking kind, so each may be called only on an instance built by the matching
 * constructor. toString and several writers branch on kind rather than on value's runtime type.
 * The writer constructors store this wrapper into the output's a field, so schema calls handed
 * output.a write nested fields back through this same object.
 */
package androidx.camera.core.impl

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.ContentInfo
import android.view.MenuItem
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar

import androidx.datastore.preferences.protobuf.G_2
import androidx.datastore.preferences.protobuf.U_2
import androidx.datastore.preferences.protobuf.h0_2
import androidx.datastore.preferences.protobuf.i_2
import androidx.datastore.preferences.protobuf.q_2

import app.ToolbarMenuClicker
import bitmaps.BitmapCompat
import camera.CaptureSession
import channel.ManagedChannel
import channel.TaggedRunnable
import channel.TransportListener

import com.google.protobuf.WireFormat.WIRETYPE_END_GROUP
import com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED
import com.google.protobuf.WireFormat.WIRETYPE_START_GROUP
import com.google.protobuf.WireFormat.WIRETYPE_VARINT
import com.google.protobuf.Z0_2

import compat.ContentInfoApi
import decode.DecodeUtils
import emoji.TextViewHelper
import encoding.Encodings
import futures.ResultCallback
import input.InputContentApi25
import logging.Logger
import memory.CacheKey
import memory.CachedValue
import memory.StrongCache
import memory.WeakCache
import menu.BasePresenter
import menu.CascadingMenuInfo
import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuItemModel
import menu.MenuModel
import menu.PresenterCallback
import menu.SubMenuModel
import meta.StreamHeaders

import params.ParametersBuilder
import pool.BitmapPool
import sizing.OriginalTargetSize
import sizing.ScaleMode
import sizing.TargetSize
import stream.OkHttpStream
import stream.TransportState
import support.ContentUriRecord
import tracing.Trace
import view.ContentBuilderCompat
import view.ContentCompat
import view.ContentInfoHolder
import widget.ActionPresenter
import widget.ItemHoverListener
import widget.TextViewCalls
import widget.ToolbarItemClickListener

import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class t0_2 : TransportListener, ContentBuilderCompat, ContentCompat, ItemHoverListener, PresenterCallback,
    MenuCallback, TextViewCalls, StrongCache, ResultCallback<Any?> {

    companion object {
        @JvmStatic
        fun joinClassNames(wrapper: t0_2): String {
            val list: MutableList<String> = mutableListOf<String>()
            for (quirk in wrapper.value as ArrayList<*>) {
                list.add(
                    (quirk as Quirk).javaClass.getSimpleName()
                )
            }
            val sb: StringBuilder = StringBuilder()
            val it: Iterator<String> = list.iterator()
            // The first name is added outside the loop so that the separator only ever goes
            // between names, never before the first or after the last.
            if (it.hasNext()) {
                sb.append(it.next())
                while (it.hasNext()) {
                    sb.append(" | ")
                    sb.append(it.next())
                }
            }
            return sb.toString()
        }
    }

    /**
     * Uses isAssignableFrom, so a quirk whose class is a subclass or implementation of type also
     * counts as a match.
     */
    fun containsType(type: Class<*>): Boolean {
        for (quirk in value as ArrayList<*>) {
            if (type.isAssignableFrom((quirk as Quirk).javaClass)) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike containsType, this requires the exact class, so a subclass instance is never
     * returned; the first exact match wins, and null means none was found.
     */
    fun findByType(type: Class<*>): Quirk? {
        for (item in value as ArrayList<*>) {
            val quirk = item as Quirk
            if (quirk.javaClass == type) {
                return quirk
            }
        }
        return null
    }

    @JvmField
    val value: Any

    @JvmField
    val kind: Int

    constructor(value: Any, kind: Int) {
        this.value = value
        this.kind = kind
    }

    /**
     * The list is copied into a new ArrayList, so later changes to the caller's list do not show
     * up in the quirk lookups.
     */
    constructor(list: MutableList<*>) : this(ArrayList(list), 1)

    /**
     * Runs the output through G_2.a with the label "output" before storing it, then links the
     * output back to this wrapper through output.a.
     */
    public constructor(output: q_2) {
        this.kind = 2
        G_2.a(output, "output")
        this.value = output
        output.a = this
    }

    public constructor(builder: ParametersBuilder) : this(
        Collections.unmodifiableMap(HashMap(builder.entries)),
        7
    )

    constructor(bool: Boolean) : this(AtomicBoolean(bool), 25)

    constructor(headerBuilder: io.grpc.okhttp.internal.e_2) {
        this.kind = 15
        val namesAndValues = headerBuilder.a
        // Copies the builder's names and values into a flat array that toString reads as
        // alternating name and value pairs.
        this.value = namesAndValues.toArray(arrayOfNulls<String>(namesAndValues.size))
    }

    public constructor(output: com.google.crypto.tink.shaded.protobuf.p_2) {
        this.kind = 8
        // Same linking as the other writer constructors: after the K_2.a step, output.a points
        // back to this wrapper, and the kind 8 branches of the write methods depend on it.
        com.google.crypto.tink.shaded.protobuf.K_2.a(output, "output")
        this.value = output
        output.a = this
    }


    /**
     * Kind 8 sends the call to the p_2 output; every other kind is cast to the B_2 output from the
     * kind 9 constructor.
     */
    public fun writeFixed32(fieldNumber: Int, value: Int) {
        when (kind) {
            8 -> (this.value as com.google.crypto.tink.shaded.protobuf.p_2).m(fieldNumber, value)
            else -> (this.value as com.google.protobuf.B_2).o(fieldNumber, value)
        }
    }

    public fun writeFixed64(fieldNumber: Int, value: Long) {
        when (kind) {
            8 -> (this.value as com.google.crypto.tink.shaded.protobuf.p_2).o(fieldNumber, value)
            else -> (this.value as com.google.protobuf.B_2).q(fieldNumber, value)
        }
    }


    /**
     * The double's raw 64 bits go through o, the same call writeFixed64 makes for kind 8. Raw bits
     * keep NaN payloads unchanged.
     */
    public fun writeDouble(fieldNumber: Int, value: Double) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        output.o(fieldNumber, java.lang.Double.doubleToRawLongBits(value));
    }

    /**
     * Same tag-then-q sequence as writeInt32, so an enum goes out exactly like an int32 value.
     */
    public fun writeEnum(fieldNumber: Int, value: Int) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        output.r(fieldNumber, WIRETYPE_VARINT);
        output.q(value);
    }

    /**
     * The float's raw 32 bits go through m, the same call writeFixed32 makes for kind 8.
     */
    public fun writeFloat(fieldNumber: Int, value: Float) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        output.m(fieldNumber, java.lang.Float.floatToRawIntBits(value));
    }

    /**
     * For kind 8 the tag is written with wire type VARINT, then the value goes through s.
     * writeInt32 and writeEnum use q here instead.
     */
    public fun writeUInt32(fieldNumber: Int, value: Int) {
        when (kind) {
            8 -> {
                val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
                output.r(fieldNumber, WIRETYPE_VARINT);
                output.s(value);
            }

            else -> (this.value as com.google.protobuf.B_2).s(fieldNumber, value)
        }
    }

    public fun writeUInt64(fieldNumber: Int, value: Long) {
        when (kind) {
            8 -> (this.value as com.google.crypto.tink.shaded.protobuf.p_2).t(fieldNumber, value)
            else -> (this.value as com.google.protobuf.B_2).D(fieldNumber, value)
        }
    }

    public fun writeSFixed32(fieldNumber: Int, value: Int) {
        (this.value as com.google.crypto.tink.shaded.protobuf.p_2).m(fieldNumber, value)
    }

    public fun writeSFixed64(fieldNumber: Int, value: Long) {
        (this.value as com.google.crypto.tink.shaded.protobuf.p_2).o(fieldNumber, value)
    }

    /**
     * ZigZag mapping, so that small negative numbers stay small: 0 becomes 0, -1 becomes 1, 1
     * becomes 2 and -2 becomes 3. Take -1: (-1 shr 31) is all ones and (-1 shl 1) is -2, and their
     * xor is 1.
     */
    public fun writeSInt32(fieldNumber: Int, value: Int) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        output.r(fieldNumber, WIRETYPE_VARINT);
        output.s((value shr 31) xor (value shl 1));
    }

    /**
     * The same ZigZag mapping on 64 bits. The result goes through t, the call writeUInt64 makes
     * for kind 8.
     */
    public fun writeSInt64(fieldNumber: Int, value: Long) {
        (this.value as com.google.crypto.tink.shaded.protobuf.p_2).t(
            fieldNumber,
            (value shr 63) xor (value shl 1) // identical to (long) (value << 1) ^ (value >> 63)
        )
    }


    public fun writeInt32(fieldNumber: Int, value: Int) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        output.r(fieldNumber, WIRETYPE_VARINT);
        output.q(value);
    }

    public fun writeInt64(fieldNumber: Int, value: Long) {
        (this.value as com.google.crypto.tink.shaded.protobuf.p_2).t(fieldNumber, value)
    }

    /**
     * A boolean is written as a single byte, 1 or 0, after a VARINT tag.
     */
    public fun writeBool(fieldNumber: Int, value: Boolean) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        output.r(fieldNumber, WIRETYPE_VARINT);
        output.k(
            if (value) 1.toByte() else 0.toByte()
        );
    }


    constructor(output: com.google.protobuf.B_2) {
        this.kind = 9
        // Runs the output through m0_2.a before storing it. The output.a back-link set here is
        // what writeGroupProto hands to the schema.
        com.google.protobuf.m0_2.a(output, "output");
        this.value = output
        output.a = this;
    }

    public fun writeBytesField(fieldNumber: Int, value: com.google.protobuf.ByteString) {
        (this.value as com.google.protobuf.B_2).m(fieldNumber, value)
    }

    /**
     * The LENGTH_DELIMITED tag and the size from b(schema) must come before the body, because a
     * reader uses that length to find where the nested message ends.
     */
    public fun writeMessageSchema(
        fieldNumber: Int,
        value: Any,
        schema: com.google.crypto.tink.shaded.protobuf.p0_2
    ) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        val message =
            value as com.google.crypto.tink.shaded.protobuf.b0_2;
        output.r(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        val abstractMessageLite =
            message as com.google.crypto.tink.shaded.protobuf.a_2;
        output.s(abstractMessageLite.b(schema));
        // The schema writes the message's fields through output.a, which is this wrapper, so
        // nested fields go through the same write methods.
        schema.f(message, output.a);
    }

    public fun writeMessageProto(fieldNumber: Int, value: Any, schema: Z0_2) {
        (this.value as com.google.protobuf.B_2).u(
            fieldNumber,
            value as com.google.protobuf.MessageLite,
            schema
        )
    }

    // Writes a message-set item: group 1 holding the type id (field 2) and the payload (field 3).
    public fun writeMessageOrBytes(fieldNumber: Int, value: Any) {
        // The kind 8 branch writes the group itself, field by field; other kinds hand the whole
        // item to B_2.x for bytes or to B_2.w for messages.
        when (kind) {
            8 -> {
                val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
                if (value is com.google.crypto.tink.shaded.protobuf.l_2) {
                    output.r(1, WIRETYPE_START_GROUP);
                    output.r(2, WIRETYPE_VARINT);
                    output.s(fieldNumber);
                    output.r(3, WIRETYPE_LENGTH_DELIMITED);
                    // The payload length goes out before the raw bytes so that field 3 can be
                    // delimited on read.
                    output.s(value.size());
                    val literalBytes = value as com.google.crypto.tink.shaded.protobuf.k;
                    output.l(literalBytes.d, literalBytes.n(), literalBytes.size());
                    output.r(1, WIRETYPE_END_GROUP);
                } else {
                    val message = value as com.google.crypto.tink.shaded.protobuf.b0_2;
                    output.r(1, WIRETYPE_START_GROUP);
                    output.r(2, WIRETYPE_VARINT);
                    output.s(fieldNumber);
                    output.r(3, WIRETYPE_LENGTH_DELIMITED);
                    val abstractMessageLite =
                        message as com.google.crypto.tink.shaded.protobuf.E_2;
                    // b(null) gives the length prefix, and v(output) then writes the body straight
                    // to the output rather than through this wrapper.
                    output.s(abstractMessageLite.b(null));
                    abstractMessageLite.v(output);
                    output.r(1, WIRETYPE_END_GROUP);
                }
            }

            else -> {
                val output = this.value as com.google.protobuf.B_2;
                if (value is com.google.protobuf.ByteString) {
                    output.x(fieldNumber, value);
                } else {
                    output.w(fieldNumber, value as com.google.protobuf.MessageLite);
                }
            }
        }
    }

    public fun writeLiteral(fieldNumber: Int, value: i_2) {
        (this.value as q_2).k(fieldNumber, value);
    }

    /**
     * Groups carry no length prefix, so the body is framed by a start tag and an end tag with the
     * same field number. A null schema throws NullPointerException at the !! before anything after
     * the start tag is written.
     */
    public fun writeGroupLite(fieldNumber: Int, value: Any, schema: h0_2?) {
        val output = this.value as q_2;
        val message = value as U_2;
        output.y(fieldNumber, WIRETYPE_START_GROUP);
        schema!!.f(message, output.a);
        output.y(fieldNumber, WIRETYPE_END_GROUP);
    }

    public fun writeGroupSchema(
        fieldNumber: Int,
        value: Any,
        schema: com.google.crypto.tink.shaded.protobuf.p0_2
    ) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        val message = value as com.google.crypto.tink.shaded.protobuf.b0_2;
        output.r(fieldNumber, WIRETYPE_START_GROUP);
        schema.f(message, output.a);
        output.r(fieldNumber, WIRETYPE_END_GROUP);
    }

    /**
     * Same group framing as writeGroupSchema, here for the B_2 output: the body goes through
     * schema.i between the start and end tags.
     */
    public fun writeGroupProto(fieldNumber: Int, value: Any, schema: Z0_2) {
        val output = this.value as com.google.protobuf.B_2;
        val message = value as com.google.protobuf.MessageLite;
        output.A(fieldNumber, WIRETYPE_START_GROUP);
        schema.i(message, output.a);
        output.A(fieldNumber, WIRETYPE_END_GROUP);
    }

    /**
     * Same bytes framing as the field 3 payload in writeMessageOrBytes: the tag, then the size,
     * then the bytes.
     */
    public fun writeBytes(fieldNumber: Int, value: com.google.crypto.tink.shaded.protobuf.l_2) {
        val output = this.value as com.google.crypto.tink.shaded.protobuf.p_2;
        output.r(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        output.s(value.size());
        val literalBytes = value as com.google.crypto.tink.shaded.protobuf.k;
        output.l(literalBytes.d, literalBytes.n(), literalBytes.size());
    }

    override fun toString(): String {
        when (this.kind) {
            15 -> {
                val sb: StringBuilder = StringBuilder()
                val headerBlock = value as Array<String?>
                var i = 0
                // Integer division drops a trailing unpaired entry. For example, ["a","1","b","2"]
                // prints "a: 1\nb: 2\n", and with a fifth element it prints the same text.
                while (i < headerBlock.size / 2) {
                    sb.append(headerBlock.get(i * 2)) // fetches the header name
                    sb.append(": ")
                    sb.append(headerBlock.get((i * 2) + 1)) // fetches the header value
                    sb.append("\n")
                    i++
                }
                return sb.toString()
            }

            12 -> {
                return "ContentInfoCompat{" + (this.value as ContentInfo) + "}"
            }

            else -> {
                return super.toString()
            }
        }
    }


    /**
     * Always reports a miss. Bitmaps passed to set are stored only in the wrapped WeakCache, which
     * this method never consults.
     */
    override fun get(key: CacheKey): CachedValue? {
        return null
    }

    /**
     * The entry's size is passed to the weak cache as the bitmap's allocation byte count.
     */
    override fun set(key: CacheKey, bitmap: Bitmap, isSampled: Boolean) {
        (value as WeakCache).set(
            key,
            bitmap,
            isSampled,
            BitmapCompat.allocationByteCount(bitmap)
        )
    }

    fun setInUse(inUse: Boolean) {
        val channel = value as ManagedChannel
        // Marks the channel's delayed transport as in use or not in use within the channel's
        // in-use aggregator.
        channel.inUseAggregator.updateObjectInUse(channel.delayedTransport, inUse)
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (value as ActionMenuView).k0
        if (listener != null) {
            val viewClickListener = listener as ToolbarItemClickListener;
            val toolbar: Toolbar = viewClickListener.toolbar;
            // The toolbar's q0 handler gets the first try. Only if it declines, and s0 is set, is
            // the item offered to the window callback as an options-panel selection.
            var handled = toolbar.q0.onMenuItemSelected(item)
            if (!handled) {
                if (toolbar.s0 != null) {
                    val callback = toolbar.s0 as ToolbarMenuClicker;
                    handled = callback.actionBar.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }
            }
            // Returns true only if one of the two handlers consumed the item; with no k0 listener
            // the method returns false at once.
            if (handled) {
                return true;
            }
        }
        return false;
    }

    constructor(t: TextView) : this(TextViewHelper(t), 28)

    constructor(text: EditText) : this(EmojiEditTextHelper(text), 27)

    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) {
        this.kind = 14
        // From API level N_MR1 (25) up, the record is built as InputContentApi25; on earlier
        // levels it is stored as a ContentUriRecord.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.value = InputContentApi25(uri, description, linkUri)
        } else {
            this.value = ContentUriRecord(uri, description, linkUri, 29)
        }
    }

    /**
     * These TextViewCalls hooks do nothing for this wrapper.
     */
    override fun setFirstBaselineToTopHeight(px: Int) {}
    override fun setLastBaselineToBottomHeight(px: Int) {}
    override fun setAutoSizeTextTypeWithDefaults(type: Int) {}
    override fun setLineHeight(unit: Int, size: Float) {}

    /**
     * The getters below need the kind 12 instance, whose value is a ContentInfo; on the builder
     * instance the cast fails.
     */
    override fun getWrapped(): ContentInfo {
        return this.value as ContentInfo
    }

    override fun getSource(): Int {
        return (this.value as ContentInfo).getSource()
    }

    override fun getClip(): ClipData {
        return (this.value as ContentInfo).getClip()
    }

    override fun getFlags(): Int {
        return (this.value as ContentInfo).getFlags()
    }

    constructor(info: ContentInfo) : this(info, 12)

    /**
     * Builds the kind 11 instance, whose value is a ContentInfo.Builder that setLinkUri, setFlags,
     * setExtras and build all cast to.
     */
    public constructor(clip: ClipData, source: Int) : this(ContentInfoApi.newBuilder(clip, source), 11)

    override fun setLinkUri(linkUri: Uri?) {
        ContentInfoApi.setLinkUri(this.value as ContentInfo.Builder, linkUri)
    }

    override fun build(): ContentInfoHolder {
        // Wraps the built ContentInfo in a new kind 12 instance, so the holder's getters and its
        // toString ("ContentInfoCompat{...}") work on it.
        return ContentInfoHolder(t0_2((this.value as ContentInfo.Builder).build()))
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(this.value as ContentInfo.Builder, flags)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(this.value as ContentInfo.Builder, bundle)
    }

    /**
     * Removes callbacks posted with this menu as token, which cancels the delayed runnable that
     * onItemHoverEnter queued for the same menu.
     */
    override fun onItemHoverExit(menu: MenuModel, item: MenuItem) {
        (value as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuItemModel) {
        val popup = value as CascadingPopup
        val handler: Handler = popup.handler
        // A null token clears every pending callback on the handler, not only those for this menu.
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        // Looks up the hovered menu by identity in showingMenus; index becomes -1 when the menu is
        // not there, and the method then does nothing.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as CascadingMenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo: CascadingMenuInfo? =
            if (index < showingMenus.size) showingMenus[index] as CascadingMenuInfo else null
        // Delayed by 200 ms and tagged with the menu, so a later hover event can cancel it.
        handler.postAtTime(
            TaggedRunnable(this, nextInfo, item, menu, 4),
            menu,
            SystemClock.uptimeMillis() + 200L
        )
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        // When a submenu closes, its root menu is closed as well, with false passed to close,
        // before the presenter's callback is told.
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu.close(false)
        }
        val callback = (value as ActionPresenter).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val presenter: BasePresenter = value as ActionPresenter
        // A menu that is the presenter's own menu is refused. Any other menu is cast to
        // SubMenuModel before being offered to the callback, which decides the result.
        if (menu === presenter.menu) {
            return false
        }
        (menu as SubMenuModel).item.javaClass
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(menu)
        }
        return false
    }

    /**
     * Forwards only when f0 is set; otherwise the mode change is ignored.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val callback = (value as ActionMenuView).f0
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    fun drawableToBitmap(
        drawable: Drawable,
        config: Bitmap.Config,
        size: TargetSize,
        scale: ScaleMode,
        allowInexactSize: Boolean
    ): Bitmap {
        if (drawable is BitmapDrawable) {
            val bitmap: Bitmap = drawable.getBitmap()

            // Fast path if the input bitmap configs match the requested configuration.
            val bitmapConfig: Bitmap.Config? = bitmap.getConfig()
            // A hardware config asks for ARGB_8888, because the fallback path draws with a Canvas,
            // and a Canvas cannot draw into a hardware bitmap; the fast path compares against that
            // same config.
            if (bitmapConfig === if (BitmapCompat.isHardware(config)) Bitmap.Config.ARGB_8888 else config) {
                if (allowInexactSize || size is OriginalTargetSize || size == DecodeUtils.computePixelSize(
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        size,
                        scale
                    )
                ) {
                    // Returns the drawable's own bitmap rather than a copy, so the caller shares
                    // it with the drawable.
                    return bitmap
                }

            }
        }

        // Resize the output bitmap to match the target dimensions.
        val drawableTag = drawable.mutate()
        val bitmapTag: BitmapDrawable? = if (drawableTag is BitmapDrawable) drawableTag else null
        val bitmap = bitmapTag?.getBitmap()
        var width = if ((bitmap != null)) bitmap.getWidth() else drawableTag.getIntrinsicWidth()
        // A drawable with no intrinsic size, which reports -1, falls back to 512. For example, a
        // -1 by -1 drawable is treated as 512 by 512 before the target size and scale are applied.
        if (width <= 0) width = 512
        val bitmap2 = if ((drawableTag is BitmapDrawable)) drawableTag.getBitmap() else null
        var height = if ((bitmap2 != null)) bitmap2.getHeight() else drawableTag.getIntrinsicHeight()
        if (height <= 0) height = 512
        val newSize = DecodeUtils.computePixelSize(width, height, size, scale)
        val outWidth = newSize.width
        val outHeight = newSize.height

        // The output bitmap comes from the pool at the computed size and the same adjusted config
        // that the fast path compares against.
        val outBitmap = (value as BitmapPool).get(
            outWidth,
            outHeight,
            if (BitmapCompat.isHardware(config)) Bitmap.Config.ARGB_8888 else config
        )
        // The original bounds are saved so they can be put back after drawing; other users of the
        // drawable then see it unchanged.
        val left = drawableTag.getBounds().left
        val top = drawableTag.getBounds().top
        val right = drawableTag.getBounds().right
        val bottom = drawableTag.getBounds().bottom

        // Stretching the bounds to the output size makes draw fill the whole pooled bitmap.
        drawableTag.setBounds(0, 0, outWidth, outHeight)
        val canvas = Canvas(outBitmap)
        drawableTag.draw(canvas)
        drawableTag.setBounds(left, top, right, bottom)

        return outBitmap
    }

    public override fun onSuccess(v: Any?) {
        v as Void?
    }

    public override fun onFailure(th: Throwable) {
        // Runs under the session lock, so the state that is read and the close that follows cannot
        // interleave with other session changes. The opener is stopped for every failure.
        synchronized((value as CaptureSession).lock) {
            (value as CaptureSession).sessionOpener.stop()
            when ((value as CaptureSession).state.ordinal) {
                // Only for state ordinals 3, 5 and 6, and only when the failure is not a
                // cancellation, is the error logged and the session closed; cancellation and other
                // states leave the session as it is.
                3, 5, 6 -> if (th !is CancellationException) {
                    Logger.error(
                        "CaptureSession",
                        "Opening session with fail " + (value as CaptureSession).state,
                        th
                    )
                    (value as CaptureSession).finishClose()
                }
            }
        }
    }

    fun dispatchRequest(
        headers: StreamHeaders, payload: ByteArray?,
    ) {
        Trace.begin();

        try {
            // The path is the full method name behind a leading slash. With a payload, the request
            // is flagged to use GET and the payload is appended as Base64, so "pkg.Svc/Call" with
            // bytes 1, 2, 3 becomes "/pkg.Svc/Call?AQID".
            var requestPath = "/" + (value as OkHttpStream).method.fullMethodName;
            if (payload != null) {
                (value as OkHttpStream).useGet = true;
                requestPath = (requestPath
                        + "?" + Encodings.BASE64.encode(
                    payload
                ));
            }
            // The transport state is started while its own lock is held.
            synchronized((value as OkHttpStream).transportState.lock) {
                TransportState.start(
                    (value as OkHttpStream).transportState,
                    headers,
                    requestPath
                );
            }
        } catch (th: Throwable) {
            // On failure the original throwable is rethrown, and anything thrown while touching
            // Trace.impl is attached to it as suppressed instead of replacing it.
            try {
                Trace.impl.javaClass;
            } catch (th2: Throwable) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        Trace.impl.javaClass;
    }

}
