/*
 * Shows one skin and lets the user save it or open the install guide. onCreate reads the "Skins"
 * and "Names" extras and shows the preview image and its name. The "Downloads" extra is read only
 * when the save menu item is chosen. That image is then loaded through Picasso and written as a
 * PNG file under the public Pictures directory. Any int extra that is missing defaults to 0.
 */
package boy.skins.offline.mcpe.skinpack

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.FileOutputStream

class SkinActivity : AppCompatActivity() {
    // Picasso holds a Target only weakly, so the activity keeps the one that saves the skin.
    private var saveTarget: Target? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skin)
        // The skin is an Android resource id, loaded below through Picasso's resource overload.
        val skin = intent.getIntExtra("Skins",0)
        val name = intent.getStringExtra("Names")
        val skinImage = findViewById<ImageView>(R.id.skin_image)
        val textView: TextView = findViewById(R.id.name_skin)
        textView.text= name
        Picasso.with(this).load(skin).into(skinImage)

    }

    // Saves the downloadable skin as PNG into Pictures/My skins
    private fun saveSkin(){
        // The download id also names the file, so an id of 42 gives 42.png. Saving the same skin
        // again overwrites that file, because FileOutputStream truncates it.
        val download = intent.getIntExtra("Downloads",0)

        Picasso.with(applicationContext).load(download).into(object: Target{
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                try {
                    val directory = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).toString()
                    val folderForImage = File("$directory/My skins")
                    // If the folder can't be created, the FileOutputStream below throws, and the
                    // catch shows the error message.
                    if (!folderForImage.exists()) folderForImage.mkdirs()
                    val imageName = "$download.png"
                    val image = File(folderForImage, imageName)
                    val out = FileOutputStream(image)
                    // PNG is lossless, so the quality value of 100 has no effect here.
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                    out.close()
                    Toast.makeText(this@SkinActivity, "Skin saved in SD Card/Pictures/My Skins", Toast.LENGTH_LONG).show()

                } catch (e: Exception) {
                    Toast.makeText(this@SkinActivity, "Skin not saved: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }

            override fun onBitmapFailed(errorDrawable: Drawable?) {

            }

        }.also { saveTarget = it })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.save_menu, menu)

        // The super call returns true, so the inflated menu is shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Both custom items return true to mark the tap as handled. Any other item, such as the Up
        // button, goes to the default handling.
        return when (item.itemId) {
            R.id.download -> {
                saveSkin()
                true
            }
            R.id.how_to_install ->{
                val i = Intent(this, HowToInstallActivity::class.java)
                startActivity(i)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
