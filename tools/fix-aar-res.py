#!/usr/bin/env python3
"""Rewrites two forms in library values XML that Debian's aapt (v1) cannot read:
<id name="x"/> becomes <item type="id" name="x"/>, and a format given again on an android: attr
inside a declare-styleable is dropped (the framework already defines it); an @id/ that a layout
names before the view that declares it becomes @+id/."""
import pathlib, re, sys

for path in pathlib.Path(sys.argv[1]).glob("res/values*/*.xml"):
    text = path.read_text(encoding="utf-8")
    new = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    new = re.sub(r"<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", r'<attr name="\1"', new)
    if new != text:
        path.write_text(new, encoding="utf-8")

for path in pathlib.Path(sys.argv[1]).glob("res/*/*.xml"):
    if not path.parent.name.startswith("values"):
        text = path.read_text(encoding="utf-8")
        if '"@id/' in text:
            path.write_text(text.replace('"@id/', '"@+id/'), encoding="utf-8")
