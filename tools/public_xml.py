#!/usr/bin/env python3
"""Writes target/generated-res/values/public.xml from R.java, so that aapt gives every resource
that src/main/res defines the id that R.java gives it. Run from the project root."""
import glob
import os
import re
import xml.etree.ElementTree as ET

R_JAVA = "src/main/java/com/dramevik/xiaoshuang/R.java"
RES = "src/main/res"
OUT = "target/generated-res/values/public.xml"
FILE_TYPES = {"anim", "drawable", "layout", "raw", "xml", "mipmap", "menu", "font"}

entries = []
kind = None
for line in open(R_JAVA, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
    if m and kind != "styleable":
        entries.append((kind, m.group(1), int(m.group(2))))

defined = set()
for folder in glob.glob(os.path.join(RES, "*")):
    base = os.path.basename(folder).split("-")[0]
    if base in FILE_TYPES:
        for f in os.listdir(folder):
            defined.add((base, f.split(".")[0]))
    elif base == "values":
        for f in glob.glob(os.path.join(folder, "*.xml")):
            for el in ET.parse(f).getroot():
                name = el.get("name")
                if not name:
                    continue
                tag = el.tag
                tag = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable",
                       "item": el.get("type")}.get(tag, tag)
                defined.add((tag, name.replace(".", "_")))
                if el.tag == "declare-styleable":
                    for attr in el:
                        if attr.get("format") or len(attr):
                            defined.add(("attr", attr.get("name")))
# style names in R.java use "_" where the XML has "."
xml_names = {}
for folder in glob.glob(os.path.join(RES, "values*")):
    for f in glob.glob(os.path.join(folder, "*.xml")):
        for el in ET.parse(f).getroot():
            if el.tag == "style" and el.get("name"):
                xml_names[el.get("name").replace(".", "_")] = el.get("name")

os.makedirs(os.path.dirname(OUT), exist_ok=True)
with open(OUT, "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name, value in entries:
        if kind == "id":
            out.write(f'  <item type="id" name="{name}"/>\n')
        if kind == "id" or (kind, name) in defined:
            real = xml_names.get(name, name) if kind == "style" else name
            out.write(f'  <public type="{kind}" name="{real}" id="0x{value & 0xffffffff:08x}"/>\n')
    out.write("</resources>\n")
