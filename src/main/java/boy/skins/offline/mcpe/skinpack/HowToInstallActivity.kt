package boy.skins.offline.mcpe.skinpack

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

// Tells in a few steps how to put a saved skin into the game.
class HowToInstallActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_install)
    }
}
