/*
 * Shows the skin list: sets the main layout and fills its RecyclerView with rows from
 * RecyclerViewAdapter.
 */
package boy.skins.offline.mcpe.skinpack

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// The launcher activity: the list of skins.
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // A LinearLayoutManager lays the rows out one under another, and without any layout
        // manager the RecyclerView would show no rows.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = RecyclerViewAdapter()
    }
}
