// Stand-in for the native code protector's runtime: loads libdccprotect (stubs/native), which
// binds the protected classes' native methods.
package np.dcc.protect

import java.nio.file.Files
import java.nio.file.StandardCopyOption

object EntryPoint {
    // A library file binds to one class loader: each loader of this class loads its own copy.
    private val loaded by lazy {
        val library = Files.createTempFile("dccprotect", ".so")
        EntryPoint::class.java.getResourceAsStream("/libdccprotect.so")!!.use {
            Files.copy(it, library, StandardCopyOption.REPLACE_EXISTING)
        }
        System.load(library.toString())
    }

    // index names the protected class; the one library binds them all.
    @JvmStatic
    fun stub(index: Int) {
        loaded
    }
}
