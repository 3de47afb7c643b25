/*
 * Finds the template item's player view by id through requireView.
 */
package kotlinx.android.synthetic.main.item_template_exoplayer

import androidx.fragment.app.Fragment
import com.bellavia.shaadicardmaker.R
import com.google.android.exoplayer2.ui.PlayerView

val Fragment.player_view: PlayerView get() = requireView().findViewById(R.id.player_view)
