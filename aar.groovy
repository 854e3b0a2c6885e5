// Build step (run by gmavenplus in generate-sources): unpacks the AARs that Maven resolved, puts their
// classes on the class path (test-scope ones on the test class path), patches their res/ for aapt v1,
// then runs Debian's aapt to make R and target/resources.ap_ (the resources APK Robolectric loads).
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def base = project.basedir

def unzip(File zip, File dest, Closure keep) {
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory && keep(it.name) }.each { e ->
            def f = new File(dest, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

def patchValues(String x) {
    x = x.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    x = x.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" name="$1" format="fraction">$2</item>')
    x.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
        def seen = [] as Set
        block.replaceAll(/(?s)<attr\s[^>]*?name="([^"]+)"[^>]*?(\/>|>.*?<\/attr>)/) { all, name, rest ->
            if (!seen.add(name)) return ''
            name.startsWith('android:') ? all.replaceAll(/\s+format="[^"]*"/, '') : all
        }
    }
}

def resDirs = [new File(base, 'src/main/res').path]
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def out = new File(target, "aar/${a.groupId}.${a.artifactId}")
    if (!out.exists()) {
        unzip(a.file, out) { true }
        def classes = new File(target, a.scope == 'test' ? 'test-classes' : 'classes')
        out.eachFileRecurse { f ->
            if (f.name.endsWith('.jar')) unzip(f, classes) { !it.startsWith('META-INF') }
        }
        def res = new File(out, 'res')
        if (res.exists()) res.eachDirMatch(~/.*-v\d+.*/) { d ->
            def v = (d.name =~ /-v(\d+)/)[0][1] as int
            if (v > 29) d.deleteDir()
        }
        if (res.exists()) res.eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def x = f.getText('UTF-8')
            def y = f.parentFile.name.startsWith('values') ? patchValues(x) : x.replace('"@id/', '"@+id/')
            if (y != x) f.write(y, 'UTF-8')
        }
    }
    def r = new File(out, 'R.txt')
    if (a.scope != 'test' && new File(out, 'res').exists() && r.exists() && r.length() > 0) {
        resDirs << new File(out, 'res').path
        packages << (new File(out, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk']
resDirs.each { cmd += ['-S', it] }
cmd += ['-A', new File(base, 'src/main/assets').path, '-J', gen.path,
        '--extra-packages', packages.unique().join(':'), '-F', new File(target, 'resources.ap_').path]
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def log = p.inputStream.text
if (p.waitFor() != 0) throw new RuntimeException('aapt failed:\n' + log)
