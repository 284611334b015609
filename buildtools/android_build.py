#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin at generate-sources).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
   target/classes (test AARs to target/test-classes), their res/ is handed to aapt. aapt1 reads
   `<id name=".."/>` only as `<item type="id" name=".."/>`, so values files are rewritten on copy.
2. Pins every resource that src/main/java/.../R.java names and src/main/res defines to R.java's
   number (a generated values/public.xml), then runs Debian's aapt: R.java for the app and every
   library package, and target/resources.ap_ for Robolectric.
3. Copies the sources that compile (all but those listed in excluded-sources.txt) to
   target/src-included, the project's source root.
4. Compiles the stand-in backend (stubs/backend) and makes the keystore its certificate lives in.
Usage: python3 buildtools/android_build.py STOREPASS [STUB_IP]
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP = 'com.evbevex.carrentalvendor'
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_AARS = ('androidx.test.',)
R_SOURCE = os.path.join(SRC, 'com/evbevex/carrentalvendor/R.java')
TYPE_IDS = {}


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def up_to_date(stamp, inputs):
    if not os.path.exists(stamp):
        return False
    t = os.path.getmtime(stamp)
    return all(os.path.getmtime(f) <= t for f in inputs)


def unpack_aars():
    """Returns [(package, res_dir)] of every AAR that has resources."""
    aars = sorted(glob.glob(os.path.join(T, 'aar', '*.aar')))
    out = os.path.join(T, 'aar-unpacked')
    stamp = os.path.join(out, '.done')
    libs = []
    names = '\n'.join(os.path.basename(a) for a in aars)
    same = os.path.exists(stamp) and open(stamp, encoding='utf-8').read() == names
    if not (same and up_to_date(stamp, aars)):
        fresh(out)
        for aar in aars:
            name = os.path.basename(aar)[:-4]
            dest = os.path.join(out, name)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            classes = os.path.join(T, 'test-classes' if name.startswith(TEST_AARS) else 'classes')
            jars = [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar'))
            for jar in filter(os.path.exists, jars):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        # Kotlin 1.7 can't read module metadata newer than 1.8.
                        if entry.endswith('.kotlin_module') or entry.startswith('META-INF/versions/'):
                            continue
                        z.extract(entry, classes)
            res = os.path.join(dest, 'res')
            if os.path.isdir(res):
                for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
                    with open(values, encoding='utf-8') as f:
                        text = f.read()
                    fixed = re.sub(r'<id\s+name=', '<item type="id" name=', text)
                    if fixed != text:
                        with open(values, 'w', encoding='utf-8') as f:
                            f.write(fixed)
        with open(stamp, 'w', encoding='utf-8') as f:
            f.write(names)
    for dest in sorted(glob.glob(os.path.join(out, '*'))):
        res = os.path.join(dest, 'res')
        manifest = os.path.join(dest, 'AndroidManifest.xml')
        symbols = os.path.join(dest, 'R.txt')
        has_res = os.path.isdir(res) and bool(os.listdir(res))
        # As Gradle does, a library whose R.txt names resources (its own or its dependencies')
        # gets an R class, even with no res/ of its own.
        has_r = os.path.exists(symbols) and os.path.getsize(symbols) > 0
        if (has_res or has_r) and os.path.exists(manifest) and not os.path.basename(dest).startswith(TEST_AARS):
            with open(manifest, encoding='utf-8') as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            libs.append((package, res if has_res else None))
    return libs


def pinned_numbers():
    """name -> (type, number) of the resources R.java numbers."""
    pins = {}
    kind = None
    with open(R_SOURCE, encoding='utf-8') as f:
        for line in f:
            m = re.search(r'class (\w+) \{', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
            if m and kind:
                pins[(kind, m.group(1))] = int(m.group(2), 0)
    return pins


def defined_resources():
    """(type, name) of every resource src/main/res defines."""
    found = set()
    for path in glob.glob(os.path.join(RES, '*', '*')):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        name = os.path.basename(path).split('.')[0]
        if folder != 'values':
            found.add((folder, name))
        with open(path, 'rb') as f:
            text = f.read().decode('utf-8', 'replace') if path.endswith('.xml') else ''
        for m in re.finditer(r'@\+id/(\w+)', text):
            found.add(('id', m.group(1)))
        if folder == 'values':
            for m in re.finditer(r'<(string|color|dimen|style|bool|integer|array|string-array|integer-array|'
                                 r'plurals|attr|declare-styleable|item)\b([^>]*)>', text):
                attrs = m.group(2)
                name_m = re.search(r'name="([^"]+)"', attrs)
                if not name_m:
                    continue
                tag = m.group(1)
                if tag == 'item':
                    type_m = re.search(r'type="(\w+)"', attrs)
                    if not type_m:
                        continue
                    tag = type_m.group(1)
                tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                found.add((tag, name_m.group(1).replace('.', '_')))
    return found


def public_xml(out):
    pins = pinned_numbers()
    defined = defined_resources()
    rows, ids = [], []
    for (kind, name), number in sorted(pins.items(), key=lambda p: p[1]):
        if (kind, name) not in defined:
            continue
        style_name = name
        if kind == 'style':
            style_name = style_names().get(name, name)
        rows.append(f'  <public type="{kind}" name="{style_name}" id="0x{number:08x}"/>')
        if kind == 'id':
            ids.append(f'  <item type="id" name="{name}"/>')
    values = os.path.join(fresh(out), 'values')
    os.makedirs(values)
    with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(ids + rows) + '\n</resources>\n')


_STYLES = None


def style_names():
    """R field name -> style name as written in res (dots become underscores in R)."""
    global _STYLES
    if _STYLES is None:
        _STYLES = {}
        for path in glob.glob(os.path.join(RES, 'values*', '*.xml')):
            with open(path, encoding='utf-8') as f:
                for m in re.finditer(r'<style\s+name="([^"]+)"', f.read()):
                    _STYLES[m.group(1).replace('.', '_')] = m.group(1)
    return _STYLES


def framework_attrs():
    """An apk of the framework attrs newer than Debian's framework-res (API 29) that library res
    uses (androidx.core's android:lStar), at their framework ids; aapt -x builds package 0x01."""
    src = os.path.join(ROOT, 'buildtools', 'framework-attrs')
    out = os.path.join(T, 'framework-attrs.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(src, 'AndroidManifest.xml'),
                    '-S', os.path.join(src, 'res'), '-F', out], check=True)
    return out


def aapt(libs):
    gen = fresh(os.path.join(T, 'generated-sources', 'r'))
    pins = os.path.join(T, 'generated-res')
    public_xml(pins)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-I', framework_attrs(), '-J', gen, '-F', os.path.join(T, 'resources.ap_'),
           '-S', RES, '-S', pins]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    packages = sorted({p for p, _ in libs if p != APP})
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    for _, res in libs:
        if res:
            cmd += ['-S', res]
    subprocess.run(cmd, check=True)
    # Every library R repeats the app's R; subclasses of the app's nested classes keep their
    # fields (javac compiles 1 MB instead of 100) and the JVM finds the fields through them.
    app_r = os.path.join(gen, *APP.split('.'), 'R.java')
    with open(app_r, encoding='utf-8') as f:
        text = f.read()
    kinds = re.findall(r'public static final class (\w+) \{', text)
    with open(app_r, 'w', encoding='utf-8') as f:
        f.write(text.replace('public static final class', 'public static class'))
    for package in packages:
        body = ''.join(f'    public static final class {k} extends {APP}.R.{k} {{}}\n' for k in kinds)
        path = os.path.join(gen, *package.split('.'), 'R.java')
        with open(path, 'w', encoding='utf-8') as f:
            f.write(f'package {package};\n\npublic final class R {{\n{body}}}\n')


def excluded():
    path = os.path.join(ROOT, 'excluded-sources.txt')
    out = {os.path.relpath(R_SOURCE, SRC)}
    if os.path.exists(path):
        with open(path, encoding='utf-8') as f:
            for line in f:
                line = line.split('#')[0].strip()
                if line:
                    out.add(line)
    return out


def copy_sources():
    # Classes of sources left out (or removed) since the last build must not stand in for them.
    # Tests inline R's numbers, so they are compiled afresh too.
    shutil.rmtree(os.path.join(T, 'classes', *APP.split('.')), ignore_errors=True)
    shutil.rmtree(os.path.join(T, 'test-classes', *APP.split('.')), ignore_errors=True)
    shutil.rmtree(os.path.join(T, 'kotlin-classes'), ignore_errors=True)
    dest = fresh(os.path.join(T, 'src-included'))
    skip = excluded()
    for path in glob.glob(os.path.join(SRC, '**', '*.*'), recursive=True):
        rel = os.path.relpath(path, SRC)
        if rel in skip or not rel.endswith(('.java', '.kt')):
            continue
        os.makedirs(os.path.dirname(os.path.join(dest, rel)), exist_ok=True)
        shutil.copy2(path, os.path.join(dest, rel))


def backend(storepass, ip):
    src = glob.glob(os.path.join(ROOT, 'stubs/backend/src/main/java/**/*.java'), recursive=True)
    if not src:
        return
    out = os.path.join(T, 'backend-classes')
    stamp = os.path.join(out, '.done')
    if not up_to_date(stamp, src):
        fresh(out)
        subprocess.run(['javac', '-nowarn', '--release', '17', '-d', out] + src, check=True)
        open(stamp, 'w').close()
    store = os.path.join(T, 'stub.jks')
    hosts = os.path.join(ROOT, 'stubs/hosts')
    with open(hosts, encoding='utf-8') as f:
        mapped = f.read().replace('127.0.0.1', ip)
    with open(os.path.join(T, 'hosts'), 'w', encoding='utf-8') as f:
        f.write(mapped)
    if not up_to_date(store, [hosts]):
        if os.path.exists(store):
            os.remove(store)
        subprocess.run(['bash', os.path.join(ROOT, 'stubs/backend/make-keystore.sh'), store, storepass],
                       check=True)


def main():
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(T, 'test-classes'), exist_ok=True)
    libs = unpack_aars()
    aapt(libs)
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n'
                f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
                f'android_custom_package={APP}\n')
    copy_sources()
    backend(sys.argv[1] if len(sys.argv) > 1 else 'stubpass', sys.argv[2] if len(sys.argv) > 2 else '127.0.0.1')


if __name__ == '__main__':
    main()
