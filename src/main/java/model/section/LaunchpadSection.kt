/*
 * Section whose id and type are both fixed as "launchpad", and assigned ids are ignored.
 */
package model.section

class LaunchpadSection : AbstractSection() {
    
    override var id: String?
            get() = "launchpad"
            set(value) {}
    
    override val type: String?
            get() = "launchpad"
}
