#!/usr/bin/env python3
"""Writes the flat, version-locked dependency block of pom.xml (between the GENERATED markers).

Maven cannot resolve the androidx graph by itself (aar-only artifacts named without <type>, Gradle-style
ranges and constraints), so this resolves it the way Gradle does: highest version wins, packaging read from
each POM, dependencyManagement of a resolved POM applied as constraints, X-jvm dropped where X-android is there.
Usage: python3 tools/gen-deps.py   (rewrites pom.xml in place; run it only when the roots change)
"""
import os, re, sys, urllib.error, urllib.request, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = "https://repo1.maven.org/maven2"
CACHE = os.path.expanduser("~/.cache/gen-deps")
MAIN = """org.jetbrains.kotlin:kotlin-stdlib:2.2.21
androidx.compose.ui:ui:1.7.6 androidx.compose.foundation:foundation:1.7.6 androidx.compose.animation:animation:1.7.6
androidx.compose.material:material-icons-extended:1.7.6 androidx.compose.material3:material3:1.3.1
androidx.activity:activity-compose:1.9.3 androidx.navigation:navigation-compose:2.8.5
androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7 androidx.lifecycle:lifecycle-runtime-compose:2.8.7
androidx.datastore:datastore-preferences:1.1.1 androidx.appcompat:appcompat:1.7.0 androidx.core:core-ktx:1.15.0
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0 org.jetbrains.kotlinx:kotlinx-serialization-json:1.7.3
com.squareup.retrofit2:retrofit:2.11.0 com.squareup.retrofit2:converter-kotlinx-serialization:2.11.0
com.squareup.okhttp3:okhttp:4.12.0 io.coil-kt:coil-compose:2.7.0 io.github.wolfraam:chessgame:1.5""".split()
TEST = """junit:junit:4.13.2 org.robolectric:robolectric:4.18.1 androidx.compose.ui:ui-test-junit4:1.7.6
androidx.compose.ui:ui-test-manifest:1.7.6 androidx.test:core:1.6.1 androidx.test.ext:junit:1.2.1""".split()
BOM = ("androidx.compose:compose-bom", "2024.12.01")  # a Gradle platform: its versions are constraints
PINNED = {"org.robolectric:nativeruntime-dist-compat": "1.0.19"}
NS = "{http://maven.apache.org/POM/4.0.0}"


def fetch(path):
    local = os.path.join(CACHE, path)
    if not os.path.exists(local):
        os.makedirs(os.path.dirname(local), exist_ok=True)
        try:
            with urllib.request.urlopen(f"{REPO}/{path}") as r:
                data = r.read()
        except urllib.error.HTTPError:
            return None
        with open(local, "wb") as f:
            f.write(data)
    with open(local, "rb") as f:
        return f.read()


def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in re.split(r"[.\-]", v)]


def pom_path(ga, v):
    g, a = ga.split(":")
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


class Pom:
    def __init__(self, g, a, v):
        root = ET.fromstring(fetch(pom_path(f"{g}:{a}", v)))
        t = lambda e, n: (e.findtext(NS + n) or "").strip()
        self.props = {"project.version": v, "project.groupId": g, "pom.version": v}
        self.managed, parent = {}, root.find(NS + "parent")
        if parent is not None:
            p = Pom(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
            self.props.update(p.props)
            self.managed.update(p.managed)
        for e in root.find(NS + "properties") or []:
            self.props[e.tag.replace(NS, "")] = (e.text or "").strip()
        self.packaging = t(root, "packaging") or "jar"
        self.managed_here = {}
        for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
            ga, ver = f"{self.sub(t(d, 'groupId'))}:{t(d, 'artifactId')}", self.sub(t(d, "version"))
            if t(d, "scope") == "import":
                self.managed.update(Pom(*ga.split(":"), ver).managed)
            else:
                self.managed[ga] = self.managed_here[ga] = ver
        self.deps = []
        for d in root.findall(f"{NS}dependencies/{NS}dependency"):
            if t(d, "scope") in ("test", "provided", "system") or t(d, "optional") == "true":
                continue
            ga = f"{self.sub(t(d, 'groupId'))}:{self.sub(t(d, 'artifactId'))}"
            ver = self.sub(t(d, "version")) or self.managed.get(ga)
            self.deps.append((ga, re.sub(r"[\[\]()]", "", ver).split(",")[0]))

    def sub(self, s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s


def newest(*versions):
    return max((v for v in versions if v), key=vkey)


def resolve(roots):
    """Only the POM of each module's current winning version is read, as Gradle does."""
    poms, best = {}, dict(r.rsplit(":", 1) for r in roots)
    platform = Pom(*BOM[0].split(":"), BOM[1]).managed
    while True:
        need = [k for k in best.items() if k not in poms]
        with ThreadPoolExecutor(16) as ex:
            for k, pom in zip(need, ex.map(lambda k: fetch(pom_path(*k)) and Pom(*k[0].split(":"), k[1]), need)):
                poms[k] = pom
        wanted, constraints, seen = dict(best), dict(platform), set()
        stack = [r.rsplit(":", 1)[0] for r in roots]
        while stack:
            ga = stack.pop()
            if ga in seen:
                continue
            seen.add(ga)
            pom = poms.get((ga, best.get(ga)))
            if pom is None:
                continue
            for k, cv in pom.managed_here.items():
                constraints[k] = newest(constraints.get(k), cv)
            for dga, dv in pom.deps:
                wanted[dga] = newest(wanted.get(dga), dv)
                stack.append(dga)
        new = {ga: PINNED.get(ga) or newest(wanted[ga], constraints.get(ga)) for ga in seen}
        if new == best and not need:
            break
        best = new
    for ga, v in best.items():
        if poms[(ga, v)] is None:
            sys.exit(f"not served: {ga}:{v}")
    for ga in list(best):
        if ga.endswith("-jvm") and ga[:-4] + "-android" in best:
            del best[ga]
    return {ga: (v, poms[(ga, v)].packaging, bool(poms[(ga, v)].deps)) for ga, v in best.items()}


def entry(ga, v, packaging, has_deps, scope):
    g, a = ga.split(":")
    if packaging == "pom":
        return ""
    typ = "<type>aar</type>" if packaging == "aar" else ""
    sc = f"<scope>{scope}</scope>" if scope != "compile" else ""
    return (f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{sc}"
            + ("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>" if has_deps else "")
            + "</dependency>\n")


main = resolve(MAIN)
full = resolve(MAIN + TEST)
for ga, (v, *_) in main.items():
    if full[ga][0] != v:
        print(f"note: tests would lift {ga} {v} -> {full[ga][0]}", file=sys.stderr)
block = "".join(entry(ga, *main[ga], "compile") for ga in sorted(main))
block += "".join(entry(ga, *full[ga], "test") for ga in sorted(full) if ga not in main)
pom = open("pom.xml").read()
start, end = "    <!-- GENERATED by tools/gen-deps.py -->\n", "    <!-- END GENERATED -->"
pom = pom[:pom.index(start) + len(start)] + block + pom[pom.index(end):]
open("pom.xml", "w").write(pom)
print(f"{len(main)} main, {len(full) - len(main)} test entries", file=sys.stderr)
