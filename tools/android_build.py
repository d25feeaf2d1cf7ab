#!/usr/bin/env python3
"""The Android part of the Maven build, run by exec-maven-plugin at generate-sources.

1. Puts the classes of each AAR that Maven copied on the class path: target/aar -> target/classes,
   target/aar-test -> target/test-classes.
2. Runs Debian's aapt over src/main/res and each AAR's res/ (rewritten for aapt 1) and compiles the
   R classes it makes, for the app and each library package, into target/classes; keeps the
   resource APK.
3. Writes com/android/tools/test_config.properties, through which Robolectric finds the manifest
   and the resource APK.

usage: android_build.py <target dir>
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.norratia.app'


def aar_dirs(folder):
    """Unpacks each AAR that Maven copied into folder; returns the unpacked folders."""
    if not os.path.isdir(folder):
        return []
    dirs = []
    for name in sorted(os.listdir(folder)):
        if name.endswith('.aar'):
            out = os.path.join(folder, name[:-4])
            if not os.path.isdir(out):
                with zipfile.ZipFile(os.path.join(folder, name)) as z:
                    z.extractall(out)
            dirs.append(out)
    return dirs


def unpack_classes(aars, classes_dir):
    os.makedirs(classes_dir, exist_ok=True)
    for aar in aars:
        marker = os.path.join(classes_dir, '.aar-' + os.path.basename(aar))
        if os.path.exists(marker):
            continue
        jars = [os.path.join(aar, 'classes.jar')]
        libs = os.path.join(aar, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        # .kotlin_module files let Kotlin find a library's top-level functions
                        if (not entry.startswith('META-INF/') or entry.startswith('META-INF/services/')
                                or entry.endswith('.kotlin_module')):
                            z.extract(entry, classes_dir)
        open(marker, 'w').close()


def aar_package(aar):
    with open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package\s*=\s*"([^"]+)"', f.read()).group(1)


ID_ELEMENT = re.compile(r'<id\s+name="([^"]+)"\s*/>|<id\s+name="([^"]+)"\s*>\s*</id>')
ANDROID_ATTR_FORMAT = re.compile(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]*"[^>]*>)|'
                                 r'(<attr\b[^>]*\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"([^>]*>)')
ID_REF = re.compile(r'@\+?id/([A-Za-z0-9_.]+)')


def rewrite_res(aar, dest, ids):
    """Copies an AAR's res/ to dest with the three changes aapt 1 needs."""
    src = os.path.join(aar, 'res')
    shutil.rmtree(dest, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            out = os.path.join(dest, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copy2(path, out)
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            ids.update(ID_REF.findall(text))
            if os.path.basename(root).startswith('values'):
                text = ID_ELEMENT.sub(lambda m: '<item type="id" name="%s"/>' % (m.group(1) or m.group(2)), text)
                text = ANDROID_ATTR_FORMAT.sub(lambda m: (m.group(1) + m.group(2)) if m.group(1) else (m.group(3) + m.group(4)), text)
            with open(out, 'w', encoding='utf-8') as f:
                f.write(text)


def collect_ids(res_dir, ids):
    for root, _, files in os.walk(res_dir):
        for name in files:
            if name.endswith('.xml'):
                with open(os.path.join(root, name), encoding='utf-8') as f:
                    ids.update(ID_REF.findall(f.read()))


def fingerprint(paths):
    h = hashlib.sha1()
    for top in paths:
        if os.path.isfile(top):
            s = os.stat(top)
            h.update(('%s %d %d\n' % (top, s.st_size, s.st_mtime_ns)).encode())
        for root, _, files in os.walk(top):
            for name in sorted(files):
                p = os.path.join(root, name)
                s = os.stat(p)
                h.update(('%s %d %d\n' % (p, s.st_size, s.st_mtime_ns)).encode())
    return h.hexdigest()


def run_aapt(target, aars):
    manifest = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
    app_res = os.path.join(BASE, 'src', 'main', 'res')
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    apk = os.path.join(target, 'resources.ap_')
    classes = os.path.join(target, 'classes')
    stamp = os.path.join(target, 'aapt.stamp')
    key = fingerprint([manifest, app_res, assets, os.path.abspath(__file__)] + aars)
    if os.path.exists(stamp) and os.path.exists(apk) and open(stamp).read() == key:
        return apk
    ids = set()
    res_dirs, packages = [], []
    for aar in aars:
        if os.path.isdir(os.path.join(aar, 'res')):
            out = os.path.join(target, 'aar-res', os.path.basename(aar))
            rewrite_res(aar, out, ids)
            res_dirs.append(out)
        pkg = aar_package(aar)
        if pkg != APP_PACKAGE and pkg not in packages:
            packages.append(pkg)
    if os.path.isdir(app_res):
        collect_ids(app_res, ids)
    ids_res = os.path.join(target, 'ids-res')
    os.makedirs(os.path.join(ids_res, 'values'), exist_ok=True)
    with open(os.path.join(ids_res, 'values', 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <item type="id" name="%s"/>\n' % i for i in sorted(ids))
        f.write('</resources>\n')
    gen = os.path.join(target, 'generated-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    # --non-constant-id: compiled code reads the ids from R at run time, so a resource change
    # needs no recompile of the code that names them
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-I', FRAMEWORK_RES,
           '--auto-add-overlay', '--non-constant-id', '-F', apk]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for d in res_dirs + [ids_res]:
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    sources = [os.path.join(r, n) for r, _, fs in os.walk(gen) for n in fs if n.endswith('.java')]
    subprocess.run(['javac', '-nowarn', '--release', '17', '-encoding', 'UTF-8', '-d', classes] + sources, check=True)
    with open(stamp, 'w') as f:
        f.write(key)
    return apk


def write_test_config(target, apk):
    folder = os.path.join(target, 'classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def main():
    target = os.path.abspath(sys.argv[1])
    aars = aar_dirs(os.path.join(target, 'aar'))
    unpack_classes(aars, os.path.join(target, 'classes'))
    main_names = set(os.path.basename(a) for a in aars)
    test_aars = [a for a in aar_dirs(os.path.join(target, 'aar-test')) if os.path.basename(a) not in main_names]
    unpack_classes(test_aars, os.path.join(target, 'test-classes'))
    apk = run_aapt(target, aars)
    write_test_config(target, apk)


if __name__ == '__main__':
    main()
