/*
 * Room row of the sitesicon table. With autoGenerate, an id of 0 is treated as unset and gets a
 * new value on insert.
 */
package daldelin.video.downloader.app.sites

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sitesicon")
data class IconsPlusEntity(

        @PrimaryKey(autoGenerate = true)
    var id:Int,

    @ColumnInfo(name = "sitesicon")
    var icon_id: Int,

    @ColumnInfo(name = "sitesicon_name")
    var sitesicon_name: String,

    @ColumnInfo(name = "sitesicon_url")
    var sitesicon_url: String,

    @ColumnInfo(name = "sitesicon_address")
    var sitesicon_address: String,

    @ColumnInfo(name = "type")
    var type: String,

    @ColumnInfo(name = "ext")
    var ext: String

){
    /**
     * These two are declared in the class body, not the constructor. They are still stored
     * columns, but data-class equals, copy and toString ignore them.
     */
    @ColumnInfo(name = "sitesicon_ischeck", defaultValue = "0")
    var ischeck: Boolean=false

    @ColumnInfo(name = "sitesicon_isposition", defaultValue = "0")
    var isposition: Long=0
}
