/*
 * Section of type "app" whose appId is the text after "app:" in its id.
 */
package model.section

class DefaultApplicationSection : AbstractSection(), ApplicationSection {
    
    override val appId: String?
            get() = id!!.split("app:")[1]
    
    override val type: String?
            get() = "app"
}
