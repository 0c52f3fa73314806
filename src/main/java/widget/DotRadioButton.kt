package widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/** One page dot of the news screen; its button drawable shows whether its page is the current one. */
class DotRadioButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatRadioButton(context, attrs, defStyleAttr)
