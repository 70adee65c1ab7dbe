#!/usr/bin/env python3
"""Build step (generate-sources): the Android side of the build, which Maven has no plugin for here.

1. Unpacks every AAR that Maven copied to target/aar-files, and puts its classes (classes.jar and
   libs/*.jar) in target/classes.
2. Writes public.xml from the tree's R$*.java files, so that aapt gives each resource the number
   that the tree gives it, and defines every id those files name.
3. Runs Debian's aapt: R.java for the app package and every package that code imports R from or
   that an AAR declares, and target/resources.ap_ with the compiled resources and the manifest;
   compiles the R classes into target/classes (they stand apart from the source tree's excludes).
4. Writes Robolectric's test_config.properties, which points it at that APK.
Usage: resources.py <project dir> [<build dir>]
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
import zlib
from xml.sax.saxutils import escape

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.obtara.claw'
# Packages whose code reads an R of its own (imports it, or sits in its package).
R_PACKAGES = [
    'com.cjj', 'com.jess.arms', 'com.obtara.claw.login', 'com.obtara.claw.webview',
    'com.obtara.common.res', 'com.obtara.common.sdk', 'com.obtara.module.album', 'com.obtara.module.chat',
    'com.obtara.module.claw', 'com.obtara.module.core', 'com.obtara.module.im', 'com.obtara.module.ktv',
    'com.obtara.module.liveness', 'com.obtara.module.play', 'com.obtara.module.publish', 'com.obtara.module.search', 'com.obtara.module.update', 'com.obtara.module.push', 'com.obtara.module.room',
    'com.obtara.module.share', 'com.obtara.module.weex',
]
# R$ files from another version of the app, numbered apart from the rest: their names count, not their numbers.
OTHER_NUMBERING = {'com/obtara/module/push/R$id.java'}


def unpack_aars(target, aar_files):
    for aar in sorted(glob.glob(os.path.join(aar_files, '*.aar'))):
        dest = os.path.join(target, 'aar', os.path.basename(aar)[:-4])
        if os.path.isdir(dest) and os.path.getmtime(dest) >= os.path.getmtime(aar):
            continue
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        os.utime(dest)


# Old support-library names in AARs built before AndroidX, rewritten to their AndroidX names when the
# classes are unpacked, as the Android Gradle plugin's jetifier does for such libraries in an AndroidX
# app. arouter-api 1.5.2 starts activities through ActivityCompat and hands fragment routes their
# arguments only when the fragment is a support Fragment.
JETIFIER = {
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/app/ActivityCompat': 'androidx/core/app/ActivityCompat',
    'android/support/v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
}
# bytes after the tag of each constant-pool entry kind other than Utf8 (1)
CP_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    """The class file with the JETIFIER names replaced in its constant pool."""
    if b'android/support/' not in data:
        return data

    def rename(m):
        name = m.group(0).decode()
        outer, _, inner = name.partition('$')
        return (JETIFIER.get(outer, outer) + ('$' + inner if inner else '')).encode()

    count = int.from_bytes(data[8:10], 'big')
    out = bytearray(data[:10])
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], 'big')
            text = re.sub(rb'android/support/[A-Za-z0-9_/$]+', rename, data[i + 3:i + 3 + length])
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            i += 3 + length
        else:
            out += data[i:i + 1 + CP_SIZES[tag]]
            i += 1 + CP_SIZES[tag]
            n += 1 if tag in (5, 6) else 0  # longs and doubles take two entries
        n += 1
    return bytes(out + data[i:])


def unpack_classes(target):
    out = os.path.join(target, 'classes')
    os.makedirs(out, exist_ok=True)
    for jar in sorted(glob.glob(os.path.join(target, 'aar', '*', 'classes.jar')) +
                      glob.glob(os.path.join(target, 'aar', '*', 'libs', '*.jar'))):
        # the stamp names the jetifier table, so a changed table unpacks the classes again
        stamp = os.path.join(target, 'aar-stamps', jar.replace(os.sep, '_') + '.%08x' % zlib.crc32(repr(sorted(JETIFIER.items())).encode()))
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for name in z.namelist():
                if name.endswith('.class') and not name.startswith('META-INF/'):
                    path = os.path.join(out, name)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, 'wb') as f:
                        f.write(jetify(z.read(name)))
                # Kotlin finds top-level functions (e.g. core-ktx's extensions) through META-INF/*.kotlin_module.
                elif name.endswith('.kotlin_module'):
                    z.extract(name, out)
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, 'w').close()


def tree_numbers(java_dir):
    """type -> name -> number, from the tree's R$<type>.java files."""
    numbers = {}
    for path in sorted(glob.glob(os.path.join(java_dir, '**', 'R$*.java'), recursive=True)):
        rel = os.path.relpath(path, java_dir)
        kind = re.search(r'R\$(\w+)\.java$', path).group(1)
        src = open(path, encoding='utf-8').read()
        entries = numbers.setdefault(kind, {})
        for name, value in re.findall(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', src):
            if rel in OTHER_NUMBERING:
                entries.setdefault(name, None)
            elif entries.get(name) is None:
                entries[name] = int(value, 0)
    return numbers


def defined_resources(res_dirs):
    """type -> set of names that the given res folders define."""
    found = {}
    for res in res_dirs:
        for folder in glob.glob(os.path.join(res, '*')):
            kind = os.path.basename(folder).split('-')[0]
            if kind == 'values':
                for xml in glob.glob(os.path.join(folder, '*.xml')):
                    text = open(xml, encoding='utf-8').read()
                    for tag, attrs in re.findall(r'<(\w[\w-]*)\s([^>]*?)/?>', text):
                        name = re.search(r'\bname="([^"]+)"', attrs)
                        if not name or tag in ('public', 'attr', 'enum', 'flag') or tag == 'resources':
                            continue
                        if tag == 'item':
                            kind2 = re.search(r'\btype="([^"]+)"', attrs)
                            if not kind2:
                                continue
                            tag = kind2.group(1)
                        elif tag in ('string-array', 'integer-array'):
                            tag = 'array'
                        found.setdefault(tag, set()).add(name.group(1))
                    for name in re.findall(r'@\+id/(\w+)', text):
                        found.setdefault('id', set()).add(name)
            else:
                for f in glob.glob(os.path.join(folder, '*')):
                    found.setdefault(kind, set()).add(os.path.basename(f).split('.')[0])
                    if f.endswith('.xml'):
                        for name in re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()):
                            found.setdefault('id', set()).add(name)
    return found


def write_values(gen_res, numbers, defined):
    values = os.path.join(gen_res, 'values')
    os.makedirs(values, exist_ok=True)
    ids = sorted(numbers.get('id', {}))
    with open(os.path.join(values, 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in ids:
            f.write('    <item type="id" name="%s"/>\n' % escape(name))
        f.write('</resources>\n')
    defined = dict(defined)
    defined['id'] = set(defined.get('id', set())) | set(ids)
    with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind in sorted(numbers):
            for name, value in sorted(numbers[kind].items(), key=lambda e: (e[1] is None, e[1] or 0)):
                if value is not None and name in defined.get(kind, ()):
                    f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        f.write('</resources>\n')


def aar_packages(aar_dirs):
    packages = []
    for d in aar_dirs:
        manifest = os.path.join(d, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            if m and os.path.isdir(os.path.join(d, 'res')):
                packages.append(m.group(1))
    return packages


def drop_stale_classes(base, target):
    """Resource numbers changed: the compiled code holds the old ones (R's fields are constants), so
    drop the classes compiled from the sources; javac makes them again. AAR classes that share a
    package with them are unpacked again."""
    classes = os.path.join(target, 'classes')
    for root in (os.path.join(base, 'src', 'main', 'java'), os.path.join(base, 'stubs')):
        for folder, _, files in os.walk(root):
            if any(f.endswith(('.java', '.kt')) for f in files):
                for old in glob.glob(os.path.join(classes, os.path.relpath(folder, root), '*.class')):
                    os.remove(old)
    shutil.rmtree(os.path.join(target, 'aar-stamps'), ignore_errors=True)
    unpack_classes(target)


def main():
    base = os.path.abspath(sys.argv[1])
    target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(base, 'target')
    java_dir = os.path.join(base, 'src', 'main', 'java')
    app_res = os.path.join(base, 'src', 'main', 'res')
    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    assets = os.path.join(base, 'src', 'main', 'assets')
    gen_res = os.path.join(target, 'generated-res')
    r_out = os.path.join(target, 'generated-sources', 'r')
    apk = os.path.join(target, 'resources.ap_')

    aar_files = os.path.join(target, 'aar-files')
    if not os.path.isdir(aar_files):
        aar_files = os.path.join(base, 'target', 'aar-files')
    unpack_aars(target, aar_files)
    unpack_classes(target)
    aar_dirs = sorted(d for d in glob.glob(os.path.join(target, 'aar', '*')) if os.path.isdir(d))
    aar_res = [os.path.join(d, 'res') for d in aar_dirs if os.path.isdir(os.path.join(d, 'res'))]
    write_values(gen_res, tree_numbers(java_dir), defined_resources([app_res]))

    packages = [p for p in R_PACKAGES + aar_packages(aar_dirs) if p != APP_PACKAGE]
    os.makedirs(r_out, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', r_out, '-F', apk,
           '--extra-packages', ':'.join(dict.fromkeys(packages))]
    for res in [app_res, gen_res] + aar_res:
        cmd += ['-S', res]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    app_r = os.path.join(r_out, *APP_PACKAGE.split('.'), 'R.java')
    old_r = open(app_r, 'rb').read() if os.path.exists(app_r) else None
    subprocess.run(cmd, check=True)
    if old_r is not None and old_r != open(app_r, 'rb').read():
        drop_stale_classes(base, target)
    r_files = sorted(glob.glob(os.path.join(r_out, '**', 'R.java'), recursive=True))
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '17', '-target', '17',
                    '-d', os.path.join(target, 'classes')] + r_files, check=True)

    config = os.path.join(target, 'classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_merged_assets=%s\n' % (assets if os.path.isdir(assets) else ''))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
