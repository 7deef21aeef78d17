#!/usr/bin/env python3
"""Resolves the library closure once, outside the build, and writes it into pom.xml.

Maven cannot walk the AndroidX graph by itself (Gradle module metadata, exact ranges,
AAR dependencies named without a type), so this reads each artifact's .module file
(else its POM) from the Maven registry, follows multiplatform roots to their
-android / -jvm artifact, keeps the highest version of each module and writes a flat
list of exact dependencies between the markers in pom.xml.

Use: python3 build/resolve_deps.py   (reads build/libraries.txt)
"""
import concurrent.futures, json, os, re, subprocess, sys
import urllib.request
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser("~/.m2/repository")
PINNED = {}      # g:a -> version that wins whatever else asks
SKIP = set()     # g:a never taken
CENTRAL = "https://repo.maven.apache.org/maven2"


def path(g, a, v, ext):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.{ext}")


def fetch(g, a, v, ext):
    p = path(g, a, v, ext)
    if not os.path.exists(p):
        url = f"{CENTRAL}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
        try:
            data = urllib.request.urlopen(url, timeout=60).read()
        except Exception:
            return None
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, "wb").write(data)
    return p


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            rank = 0 if re.match(r"(alpha|beta|rc|m|dev)", p, re.I) else 1
            out.append((rank, 0, p))
    return out + [(1.5, 0, "")]


def pick_version(spec):
    if isinstance(spec, dict):
        for k in ("strictly", "requires", "prefers"):
            if spec.get(k):
                spec = spec[k]
                break
        else:
            return None
    spec = spec.strip()
    m = re.match(r"^[\[(]([^,\])]*)(,([^\])]*))?[\])]$", spec)
    if m:
        return m.group(1) or m.group(3)
    return spec


def read_module(g, a, v):
    """-> ('redirect', (g,a,v)) | ('deps', ext, [(g,a,v)]) | None"""
    p = fetch(g, a, v, "module")
    if not p:
        return None
    data = json.load(open(p))
    best = None
    for var in data.get("variants", []):
        at = var.get("attributes", {})
        if at.get("org.gradle.usage") not in ("java-runtime", "java-api"):
            continue
        if at.get("org.gradle.category", "library") != "library":
            continue
        plat = at.get("org.jetbrains.kotlin.platform.type")
        env = at.get("org.gradle.jvm.environment")
        if plat not in (None, "androidJvm", "jvm"):
            continue
        score = {"androidJvm": 3, "jvm": 2, None: 1}[plat]
        if env == "android":
            score += 1
        if at.get("org.gradle.usage") == "java-runtime":
            score += 0.5
        if "available-at" not in var and not var.get("files") and not var.get("dependencies"):
            score -= 0.2
        if best is None or score > best[0]:
            best = (score, var)
    if best is None:
        return None
    var = best[1]
    if "available-at" in var:
        r = var["available-at"]
        return ("redirect", (r["group"], r["module"], r["version"]))
    ext = "jar"
    for f in var.get("files", []):
        if f["name"].endswith(".aar"):
            ext = "aar"
    if not var.get("files"):
        ext = None
    deps = []
    for d in var.get("dependencies", []):
        dv = pick_version(d.get("version", {}))
        if dv:
            deps.append((d["group"], d["module"], dv))
    return ("deps", ext, deps)


NS = "{http://maven.apache.org/POM/4.0.0}"


def read_pom(g, a, v, depth=0):
    p = fetch(g, a, v, "pom")
    if not p:
        return None
    try:
        tree = ET.parse(p).getroot()
    except ET.ParseError:
        return ("deps", "jar", [])
    def t(el, name):
        x = el.find(NS + name)
        return x.text.strip() if x is not None and x.text else None
    props = {"project.version": v, "project.groupId": g, "pom.version": v}
    parent = tree.find(NS + "parent")
    managed = {}
    if parent is not None and depth < 4:
        pg, pa, pv = t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version")
        props["project.parent.version"] = pv
        pinfo = parent_info(pg, pa, pv, depth + 1)
        props = {**pinfo[0], **props}
        managed.update(pinfo[1])
    pr = tree.find(NS + "properties")
    if pr is not None:
        for el in pr:
            props[el.tag.replace(NS, "")] = (el.text or "").strip()
    def sub(s):
        for _ in range(5):
            if not s or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    packaging = t(tree, "packaging") or "jar"
    ext = "aar" if packaging == "aar" else ("jar" if packaging in ("jar", "bundle", "maven-plugin") else None)
    deps = []
    ds = tree.find(NS + "dependencies")
    for d in (ds if ds is not None else []):
        scope = t(d, "scope") or "compile"
        if scope not in ("compile", "runtime") or (t(d, "optional") == "true"):
            continue
        dg, da = sub(t(d, "groupId")), sub(t(d, "artifactId"))
        dv = sub(t(d, "version")) or managed.get(f"{dg}:{da}")
        if dv and "${" not in dv:
            deps.append((dg, da, pick_version(dv)))
    return ("deps", ext, deps)


_parents = {}


def parent_info(g, a, v, depth):
    key = (g, a, v)
    if key in _parents:
        return _parents[key]
    p = fetch(g, a, v, "pom")
    props, managed = {}, {}
    if p:
        try:
            tree = ET.parse(p).getroot()
            par = tree.find(NS + "parent")
            if par is not None and depth < 5:
                pp = parent_info(par.find(NS + "groupId").text, par.find(NS + "artifactId").text,
                                 par.find(NS + "version").text, depth + 1)
                props.update(pp[0]); managed.update(pp[1])
            pr = tree.find(NS + "properties")
            if pr is not None:
                for el in pr:
                    props[el.tag.replace(NS, "")] = (el.text or "").strip()
            props["project.version"] = v
            dm = tree.find(f"{NS}dependencyManagement/{NS}dependencies")
            for d in (dm if dm is not None else []):
                dg = d.find(NS + "groupId").text; da = d.find(NS + "artifactId").text
                dvel = d.find(NS + "version")
                if dvel is not None and dvel.text:
                    dv = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), dvel.text.strip())
                    managed[f"{dg}:{da}"] = dv
        except Exception:
            pass
    _parents[key] = (props, managed)
    return _parents[key]


def describe(coord):
    g, a, v = coord
    r = read_module(g, a, v)
    if r is None:
        r = read_pom(g, a, v)
    return coord, r


def main():
    roots = []  # (g, a, v, scope)
    for line in open(os.path.join(ROOT, "build", "libraries.txt")):
        line = line.split("#")[0].strip()
        if not line:
            continue
        parts = line.split()
        coord, scope = parts[0], (parts[1] if len(parts) > 1 else "compile")
        if scope == "pin":
            g, a, v = coord.split(":"); PINNED[f"{g}:{a}"] = v; continue
        if scope == "skip":
            SKIP.add(coord); continue
        g, a, v = coord.split(":")
        roots.append((g, a, v, scope))
    chosen = {}   # g:a -> (v, ext, scope)
    info = {}
    scope_of = {}
    todo = [((g, a, PINNED.get(f"{g}:{a}", v)), s) for g, a, v, s in roots]
    seen = set()
    edges = {}
    with concurrent.futures.ThreadPoolExecutor(8) as ex:
        while todo:
            batch = [c for c in todo if c[0] not in seen]
            todo = []
            uniq = {}
            for c, s in batch:
                if c in uniq and uniq[c] == "compile":
                    continue
                uniq[c] = s
            for c in uniq:
                seen.add(c)
            for coord, r in ex.map(describe, list(uniq)):
                s = uniq[coord]
                info[coord] = r
                if r is None:
                    pass
                    continue
                if r[0] == "redirect":
                    todo.append((r[1], s))
                    edges[coord] = [r[1]]
                else:
                    edges[coord] = []
                    for d in r[2]:
                        ga = f"{d[0]}:{d[1]}"
                        if ga in SKIP:
                            continue
                        d = (d[0], d[1], PINNED.get(ga, d[2]))
                        edges[coord].append(d)
                        todo.append((d, s))
    # highest version per module, then keep only what the chosen versions reach
    best = {}
    for (g, a, v) in info:
        ga = f"{g}:{a}"
        if ga in PINNED:
            best[ga] = PINNED[ga]
        elif ga not in best or vkey(v) > vkey(best[ga]):
            best[ga] = v
    result = {}
    stack = [((g, a, best[f"{g}:{a}"]), s) for g, a, v, s in roots]
    while stack:
        coord, s = stack.pop()
        ga = f"{coord[0]}:{coord[1]}"
        coord = (coord[0], coord[1], best.get(ga, coord[2]))
        if ga in result and (result[ga][1] == "compile" or s != "compile"):
            continue
        r = info.get(coord)
        if r is None:
            r = describe(coord)[1]
            info[coord] = r
            if r and r[0] == "deps":
                for d in r[2]:
                    if f"{d[0]}:{d[1]}" not in best:
                        best[f"{d[0]}:{d[1]}"] = d[2]
        ext = r[2 - 1] if r and r[0] == "deps" else None
        result[ga] = (coord[2], ext, s)
        if r is None:
            continue
        if r[0] == "redirect":
            stack.append((r[1], s))
        else:
            for d in r[2]:
                if f"{d[0]}:{d[1]}" not in SKIP:
                    stack.append((d, s))
    lines = []
    for ga in sorted(result):
        v, ext, s = result[ga]
        if ext is None:
            if info.get((ga.split(":")[0], ga.split(":")[1], v)) is None:
                print("MISSING in closure:", ga, v, file=sys.stderr)
            continue
        g, a = ga.split(":")
        scope = {"test": "test", "provided": "provided"}.get(s)
        lines.append("    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s"
                     "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                     % (g, a, v, "<type>aar</type>" if ext == "aar" else "", f"<scope>{scope}</scope>" if scope else ""))
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    start, end = "<!-- BEGIN resolved libraries -->", "<!-- END resolved libraries -->"
    i, j = pom.index(start) + len(start), pom.index(end)
    pom = pom[:i] + "\n" + "\n".join(lines) + "\n    " + pom[j:]
    open(os.path.join(ROOT, "pom.xml"), "w").write(pom)
    print(f"{len(lines)} libraries written to pom.xml")


if __name__ == "__main__":
    main()
