#!/usr/bin/env python3
"""Build steps that Maven has no plugin for; pom.xml calls them.

  sources    lays target/src-main: every file of src/main/java except those that README's
             section "Kept out of the build" names (one line each: - `path`: reason).
  resources  unpacks each AAR of the class path (classes.jar and libs/*.jar into target/classes,
             test-only ones into target/test-classes), compiles the app's and the libraries'
             resources with Debian's aapt into target/resources.ap_, writes the app's R and one R
             per library package, and Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
APP_PACKAGE = "com.quarera.pelredor"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
LSTAR_ID = "0x01010647"   # android.R.attr.lStar (API 31), absent from Debian's framework-res


def kept_out():
    text = open(os.path.join(ROOT, "README.md"), encoding="utf-8").read()
    m = re.search(r"^## Kept out of the build\s*$(.*?)(?=^## |\Z)", text, re.M | re.S)
    out = set()
    if m:
        for line in m.group(1).splitlines():
            mm = re.match(r"\s*[-*]\s*`([^`]+)`", line)
            if mm:
                out.add(mm.group(1).strip().strip("/"))
    return out


def sources():
    out = kept_out()
    farm = os.path.join(TARGET, "src-main")
    if os.path.isdir(farm):
        shutil.rmtree(farm)
    n = 0
    for dirpath, _, files in os.walk(SRC):
        for f in files:
            if not f.endswith((".java", ".kt")):
                continue
            rel = os.path.relpath(os.path.join(dirpath, f), SRC)
            parts = rel.split(os.sep)
            if any("/".join(parts[:i]) in out for i in range(1, len(parts) + 1)):
                continue
            dst = os.path.join(farm, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(dirpath, f), dst)
            n += 1
    os.makedirs(farm, exist_ok=True)
    print(f"[prepare] {n} source files in the build, {len(out)} kept out")


def read_paths(name):
    p = os.path.join(TARGET, name)
    if not os.path.exists(p):
        return []
    return [x for x in open(p).read().strip().split(os.pathsep) if x]


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            n = info.filename
            if info.is_dir() or n.endswith(("module-info.class", ".SF", ".RSA", ".DSA")) or n == "META-INF/MANIFEST.MF":
                continue
            out = os.path.join(dest, n)
            if n.startswith("META-INF/services/") and os.path.exists(out):
                with open(out, "ab") as f:
                    f.write(b"\n" + z.read(n))
                continue
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(z.read(n))


def fix_values(text):
    text = re.sub(r"<id\s+name=", "<item type=\"id\" name=", text)
    text = re.sub(r"(<item type=\"id\" name=\"[^\"]*\")\s*/>", r"\1/>", text)
    text = re.sub(r"<attr\s[^>]*name=\"android:[^>]*>",
                  lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([\d.]+%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def dedupe_styleable_attrs(text):
    def one(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r"<attr\s+name=\"([^\"]+)\"\s*/>", line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", one, text, flags=re.S)


def declare_ids(d):
    """ids used as @id/x before any @+id/x: declare them in a values file of their own"""
    used, declared = set(), set()
    for dirpath, _, files in os.walk(d):
        for f in files:
            if not f.endswith(".xml"):
                continue
            t = open(os.path.join(dirpath, f), encoding="utf-8").read()
            used.update(re.findall(r"\"@id/([\w.]+)\"", t))
            pass
            declared.update(re.findall(r"<item[^>]*type=\"id\"[^>]*name=\"([\w.]+)\"", t))
            declared.update(re.findall(r"<item[^>]*name=\"([\w.]+)\"[^>]*type=\"id\"", t))
    missing = sorted(used - declared)
    if missing:
        os.makedirs(os.path.join(d, "values"), exist_ok=True)
        with open(os.path.join(d, "values", "zz_forward_ids.xml"), "w") as f:
            f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in missing) + "</resources>\n")


def macros(res_dirs):
    found = {}
    for d in res_dirs:
        vd = os.path.join(d, "values")
        if not os.path.isdir(vd):
            continue
        for f in os.listdir(vd):
            t = open(os.path.join(vd, f), encoding="utf-8").read()
            for m in re.finditer(r"<macro\s+name=\"([^\"]+)\">([^<]*)</macro>", t):
                found[m.group(1)] = m.group(2).strip()
    return found


def copy_res(src, dst):
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        top = rel.split(os.sep)[0]
        m = re.search(r"-v(\d+)", top)
        if m and int(m.group(1)) >= 30:
            continue
        for f in files:
            s = os.path.join(dirpath, f)
            d = os.path.join(dst, rel, f)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copyfile(s, d)


def lstar_apk():
    out = os.path.join(TARGET, "ext", "lstar.apk")
    if os.path.exists(out):
        return out
    base = os.path.join(TARGET, "ext")
    os.makedirs(os.path.join(base, "res", "values"), exist_ok=True)
    open(os.path.join(base, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(os.path.join(base, "res", "values", "public.xml"), "w").write(
        '<resources>\n  <attr name="lStar" format="float"/>\n'
        f'  <public type="attr" name="lStar" id="{LSTAR_ID}"/>\n</resources>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(base, "AndroidManifest.xml"),
                    "-S", os.path.join(base, "res"), "-F", out], check=True)
    return out


def resources():
    main = set(read_paths("aars-main.txt"))
    every = read_paths("aars-all.txt")
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    unpacked = os.path.join(TARGET, "aars")
    res_dirs, packages = [], {}
    for aar in every:
        name = os.path.basename(aar)[:-4]
        here = os.path.join(unpacked, name)
        stamp = os.path.join(here, ".unpacked")
        dest = classes if aar in main else test_classes
        if not os.path.exists(stamp):
            if os.path.isdir(here):
                shutil.rmtree(here)
            os.makedirs(here)
            with zipfile.ZipFile(aar) as z:
                z.extractall(here)
            jars = [os.path.join(here, "classes.jar")]
            libs = os.path.join(here, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for j in jars:
                if os.path.exists(j):
                    unpack_jar(j, dest)
            res = os.path.join(here, "res")
            if os.path.isdir(res) and os.listdir(res):
                copy_res(res, os.path.join(here, "res-aapt"))
            open(stamp, "w").write(dest)
        fixed = os.path.join(here, "res-aapt")
        manifest = os.path.join(here, "AndroidManifest.xml")
        # the pre-AndroidX support libraries' resources are older copies of AndroidX's: only their classes are used
        if os.path.isdir(fixed) and aar in main and "/com/android/support/" not in aar:
            res_dirs.append(fixed)
        if os.path.exists(manifest) and aar in main:
            m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
            if m:
                packages[m.group(1)] = name
    # aapt v1 reads none of aapt2's newer syntax: rewrite the unpacked copies
    mac = macros(res_dirs)
    for d in res_dirs:
        for dirpath, _, files in os.walk(d):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                p = os.path.join(dirpath, f)
                t = open(p, encoding="utf-8").read()
                n = t
                if os.path.basename(dirpath).startswith("values"):
                    n = fix_values(n)
                    n = re.sub(r"\s*<macro\s+name=\"[^\"]+\">[^<]*</macro>", "", n)
                    n = dedupe_styleable_attrs(n)
                for k, v in mac.items():
                    n = n.replace(f"@macro/{k}", v)
                if n != t:
                    open(p, "w", encoding="utf-8").write(n)
        declare_ids(d)
    gen = os.path.join(TARGET, "generated-sources", "r")
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-I", lstar_apk(), "-J", gen, "-F", apk]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in r.stderr.splitlines() if "inconsistent" not in l and "ResTable_typeSpec" not in l]
    if r.returncode != 0:
        print(r.stdout[-5000:] + "\n".join(errors[-60:]), file=sys.stderr)
        sys.exit("[prepare] aapt failed")
    app_r = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    text = open(app_r, encoding="utf-8").read()
    text = text.replace("public static final class", "public static class")
    open(app_r, "w", encoding="utf-8").write(text)
    inner = re.findall(r"public static class (\w+) \{", text)
    for pkg in packages:
        if pkg == APP_PACKAGE:
            continue
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        body = "".join(f"  public static final class {c} extends {APP_PACKAGE}.R.{c} {{}}\n" for c in inner)
        open(os.path.join(d, "R.java"), "w").write(
            f"/* R of library package {pkg}: its fields are the app's (build/prepare.py). */\n"
            f"package {pkg};\n\npublic final class R {{\n{body}}}\n")
    cfg = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")
    print(f"[prepare] {len(every)} AARs, {len(res_dirs)} resource folders, {len(packages)} library R classes")


if __name__ == "__main__":
    {"sources": sources, "resources": resources}[sys.argv[1]]()
