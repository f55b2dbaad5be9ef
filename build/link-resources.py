#!/usr/bin/env python3
"""Links the app's resources with the served libraries' res/ through Debian's aapt.

Usage: link-resources.py ROOT TARGET
  ROOT    the project's checkout (src/main/AndroidManifest.xml, src/main/res, src/main/assets)
  TARGET  build/libs/target, where maven-dependency-plugin copied each AAR to aar/

Writes TARGET/classes (every AAR's classes.jar), TARGET/generated-sources/r (R.java for the app
and every library package), TARGET/orbitui.ap_ (the linked resources) and
TARGET/classes/com/android/tools/test_config.properties, which tells Robolectric where they are.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "zennotec.launcher.orbitui"

root, target = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
aar_dir = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
fixed_res = os.path.join(target, "res")
gen = os.path.join(target, "generated-sources", "r")
os.makedirs(classes, exist_ok=True)
shutil.rmtree(fixed_res, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)


# Support-library names that a served AAR still links against, and their AndroidX names.
ANDROIDX = {b"android/support/v4/view/ViewPager$PageTransformer": b"androidx/viewpager/widget/ViewPager$PageTransformer"}
CONSTANT_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def to_androidx(data):
    """Rewrites the class file's constant pool so that support-library names become AndroidX's."""
    count = int.from_bytes(data[8:10], "big")
    out, pos, index = bytearray(data[:10]), 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:pos + 3 + length]
            for old, new in ANDROIDX.items():
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos += 3 + length
        else:
            size = CONSTANT_SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            index += 1 if tag in (5, 6) else 0
        index += 1
    return bytes(out + data[pos:])


def unjar(path):
    with zipfile.ZipFile(path) as jar:
        for entry in jar.namelist():
            if entry.endswith(".class"):
                data = jar.read(entry)
                if any(old in data for old in ANDROIDX):
                    data = to_androidx(data)
                os.makedirs(os.path.dirname(os.path.join(classes, entry)), exist_ok=True)
                with open(os.path.join(classes, entry), "wb") as f:
                    f.write(data)


def api_level(folder):
    level = re.search(r"-v(\d+)(-|$)", folder)
    return int(level.group(1)) if level else 0


def fix_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\s+name=\"[^\"]+\"\s*>[^<]*</macro>", "", text)
    text = re.sub(r"<attr\s+format=\"dimension\"\s+name=\"(android:translation[XYZ])\"\s*/>",
                  r'<attr name="\1"/>', text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


def copy_res(src, dest):
    """Copies one library's res/ with the changes that aapt 1 and API 29's framework need."""
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(src, folder)):
                with open(os.path.join(src, folder, name), encoding="utf-8") as f:
                    for m, v in re.findall(r"<macro\s+name=\"([^\"]+)\"\s*>([^<]*)</macro>", f.read()):
                        macros[m] = v.strip()
    for folder in os.listdir(src):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, os.path.join(dest, folder, name))
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            for m, v in macros.items():
                text = text.replace("@macro/" + m, v)
            if folder.startswith("values"):
                text = fix_values(text)
            if folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            with open(os.path.join(dest, folder, name), "w", encoding="utf-8") as f:
                f.write(text)


res_dirs, packages = [], []
unpacked = os.path.join(target, "aar-unpacked")
shutil.rmtree(unpacked, ignore_errors=True)
for aar in sorted(os.listdir(aar_dir)):
    lib = aar[:-len(".aar")]
    base = os.path.join(unpacked, lib)
    with zipfile.ZipFile(os.path.join(aar_dir, aar)) as archive:
        archive.extractall(base)
    if os.path.exists(os.path.join(base, "classes.jar")):
        unjar(os.path.join(base, "classes.jar"))
    libs = os.path.join(base, "libs")
    if os.path.isdir(libs):
        for jar in os.listdir(libs):
            if jar.endswith(".jar"):
                unjar(os.path.join(libs, jar))
    manifest = os.path.join(base, "AndroidManifest.xml")
    res = os.path.join(base, "res")
    if os.path.exists(manifest) and os.path.isdir(res) and os.listdir(res):
        with open(manifest, encoding="utf-8") as f:
            packages.append(re.search(r"package=\"([^\"]+)\"", f.read()).group(1))
        copy_res(res, os.path.join(fixed_res, lib))
        res_dirs.append(os.path.join(fixed_res, lib))

manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "orbitui.ap_")
cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest, "-S", os.path.join(root, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
assets = os.path.join(root, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["--auto-add-overlay", "--no-version-vectors", "--extra-packages", ":".join(sorted(set(packages))),
        "-I", FRAMEWORK, "-F", apk]
subprocess.run(cmd, check=True)

config = os.path.join(classes, "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
            % (apk, manifest, APP_PACKAGE))
