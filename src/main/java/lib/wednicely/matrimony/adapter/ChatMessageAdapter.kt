/*
 * Binds the messages of one chat into a RecyclerView with four row kinds: normal messages, system
 * lines, a typing line and a trailing loader row. The adapter both reads and edits the list it
 * shares with the fragment, through its append, prepend and replace methods, and tells
 * RecyclerView of each change. A long press on the other person's message stores that message's
 * index in selectedPosition and reports the wanted like state to the listener. The fragment then
 * calls toggleLikeOfSelected to flip the stored flag, or clearSelection to drop the pending
 * choice.
 */
package lib.wednicely.matrimony.adapter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.chat.model.GetConversationOfUserResponse

/**
 * Messages of one conversation for a reversed list: index 0 is the newest message. The list is
 * shared with the fragment, which may insert at 0 itself and then calls notifyTopInserted. A
 * loader row can follow the oldest message while an older page loads.
 */
class ChatMessageAdapter(
    private val context: Context,
    private val activity: Activity,
    private val rootView: View,
    private val messages: MutableList<GetConversationOfUserResponse>,
    private val listener: MessageListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks to the owning screen. onLikeToggled receives the message's current index, its id
     * as text and the like state the user asks for.
     */
    interface MessageListener {
        fun onLikeToggled(position: Int, pk: String, like: Boolean)
        fun onMessageSelected(messageData: GetConversationOfUserResponse)
    }

    private var showLoader = false
    /**
     * Index of the message whose like change is pending, or -1 when there is none.
     */
    private var selectedPosition = -1

    /**
     * When shown, the loader is one extra row after the last message. With 10 messages and the
     * loader on, the count is 11.
     */
    override fun getItemCount(): Int = messages.size + if (showLoader) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        // This check comes first so the loader row, whose position equals messages.size, never
        // indexes past the end of the list.
        position >= messages.size -> TYPE_LOADER
        messages[position].isTyping -> TYPE_TYPING
        messages[position].isSystemMessage -> TYPE_SYSTEM
        else -> TYPE_MESSAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_MESSAGE -> R.layout.rv_item_chat_message
            TYPE_LOADER -> R.layout.rv_item_chat_loader
            else -> R.layout.rv_item_chat_system
        }
        // One holder class serves every row kind. Views are looked up on each bind instead of
        // being cached in the holder.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_TYPING -> holder.itemView.findViewById<TextView>(R.id.systemText).text = context.getString(R.string.chat_typing)
            TYPE_SYSTEM -> holder.itemView.findViewById<TextView>(R.id.systemText).text = messages[position].content
            TYPE_MESSAGE -> bindMessage(holder.itemView, messages[position], position)
        }
    }

    private fun bindMessage(itemView: View, message: GetConversationOfUserResponse, position: Int) {
        // Own messages sit on the right, the other person's on the left.
        itemView.findViewById<LinearLayout>(R.id.messageContainer).gravity =
            if (message.isMessageByMe) Gravity.END else Gravity.START
        val text = itemView.findViewById<TextView>(R.id.messageText)
        val media = itemView.findViewById<ImageView>(R.id.mediaImage)
        // A PDF always shows its fixed label, even without text. Other messages hide the text view
        // when they have no content, as for an image sent without a caption.
        text.visibility = if (message.content.isNullOrEmpty() && message.mediaType != "pdf") View.GONE else View.VISIBLE
        text.text = if (message.mediaType == "pdf") context.getString(R.string.chat_pdf_document) else message.content
        if (message.media != null && message.mediaType == "image") {
            media.visibility = View.VISIBLE
            // thumbnail(0.05f) first shows the image loaded at 5% of its size, until the full
            // image arrives.
            Glide.with(activity).load(message.media).thumbnail(0.05f).into(media)
        } else {
            media.visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.messageTime).text = message.created
        itemView.findViewById<TextView>(R.id.likeText).visibility = if (message.isLiked) View.VISIBLE else View.GONE
        // A tap on an attachment opens its preview; a long press on the other person's message
        // asks to like or unlike it, and the result is applied through toggleLikeOfSelected.
        itemView.setOnClickListener { listener.onMessageSelected(message) }
        itemView.setOnLongClickListener {
            // Returning false leaves a long press on one's own message unconsumed.
            if (message.isMessageByMe) return@setOnLongClickListener false
            // The position captured at bind time goes stale when newer messages are inserted at 0
            // without a rebind, so the index is looked up again by identity. A message bound at 3
            // is found at 5 after two inserts.
            val current = messages.indexOfFirst { it === message }
            if (current < 0) return@setOnLongClickListener false
            selectedPosition = current
            listener.onLikeToggled(current, message.id.toString(), !message.isLiked)
            true
        }
    }

    fun addLoader() {
        if (showLoader) return
        showLoader = true
        // The loader's row index is the current message count: 20 when there are twenty messages.
        notifyItemInserted(messages.size)
    }

    fun removeLoader() {
        if (!showLoader) return
        showLoader = false
        // This is still the loader's old index, because only showLoader changed and the message
        // list did not.
        notifyItemRemoved(messages.size)
    }

    fun replaceMessages(list: List<GetConversationOfUserResponse>) {
        messages.clear()
        messages.addAll(list)
        // Positions from the old list no longer apply, so any pending like selection is dropped.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /** Older messages go after the current oldest one. */
    fun appendMessages(list: List<GetConversationOfUserResponse>) {
        val start = messages.size
        messages.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** A local system line after the oldest message (the top of the screen). */
    fun appendLocalMessage(text: String?) {
        if (text == null) return
        messages.add(localMessage(text))
        notifyItemInserted(messages.size - 1)
    }

    /** A local system line as the newest entry. */
    fun prependLocalMessage(text: String?) {
        if (text == null) return
        messages.add(0, localMessage(text))
        notifyItemInserted(0)
    }

    fun notifyTopInserted() = notifyItemInserted(0)

    fun notifyItemUpdated(position: Int) = notifyItemChanged(position)

    fun toggleLikeOfSelected() {
        // A stale or -1 selection changes nothing. In every case the selection is cleared
        // afterwards.
        if (selectedPosition in messages.indices) {
            messages[selectedPosition].isLiked = !messages[selectedPosition].isLiked
            notifyItemChanged(selectedPosition)
        }
        selectedPosition = -1
    }

    fun clearSelection() {
        selectedPosition = -1
    }

    /**
     * Index 0 is the newest message, so this tells whether the latest message came from the other
     * person. An empty list gives false.
     */
    fun isFirstMessageFromOther(): Boolean = messages.isNotEmpty() && !messages[0].isMessageByMe

    /**
     * The flag values passed here decide which row type getItemViewType gives the local line.
     */
    private fun localMessage(text: String) =
        GetConversationOfUserResponse(0, text, null, null, null, false, false, true, false)

    /**
     * View type ids. TYPE_SYSTEM and TYPE_TYPING share the system layout and differ only in the
     * text bound into it.
     */
    companion object {
        private const val TYPE_MESSAGE = 0
        private const val TYPE_SYSTEM = 1
        private const val TYPE_TYPING = 2
        private const val TYPE_LOADER = 3
    }
}
