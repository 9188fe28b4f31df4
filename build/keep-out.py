#!/usr/bin/env python3
"""Finds which files under src/main/java compile: runs `mvn compile` and adds every file of src/main/java that has an
error to build/kept-out.txt, until the build compiles. With --recheck it first empties the list, so that files that
compile now leave it. Files that are not of the first commit and fail are kept out too, under their own heading: they
are classes written since that don't compile yet, because what they use is still missing."""
import re, subprocess, sys, os

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
LIST = 'build/kept-out.txt'
ALWAYS = ['com/android/dazhihui/R$array.java', 'com/android/dazhihui/R$bool.java', 'com/ixmevan/dzh/R.java',
          'com/ixmevan/dzh/R$id.java', 'com/ixmevan/dzh/R$id.2.java', 'com/ixmevan/dzh/R$id.3.java',
          'com/ixmevan/dzh/R$id.4.java', 'com/ixmevan/dzh/R$id.5.java', 'com/ixmevan/dzh/R$string.java',
          'com/ixmevan/dzh/R$string.2.java', 'com/google/android/material/R$drawable.java',
          'com/torvetor/util/thread/R$drawable.java', 'com/torvetor/common/baseui/R$drawable.java',
          'com/torvetor/framework_mvp/R$drawable.java', 'com/torvetor/support/skinmanage/R$string.java',
          'com/example/torvetor_network/R$drawable.java']
ERROR = re.compile(r'\[ERROR\] (?:file://)?/\S*?/target/app-src/(\S+?\.(?:kt|java))[:\s]')


def first_commit_files():
    first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[0]
    out = subprocess.run(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java'], capture_output=True, text=True).stdout
    return {f[len('src/main/java/'):] for f in out.split()}


def read_list():
    with open(LIST) as f:
        return [l.strip() for l in f if l.strip() and not l.startswith('#')]


def main():
    first = first_commit_files()
    kept = set(ALWAYS) if '--recheck' in sys.argv else {f for f in read_list() if any(os.path.exists(r + f) for r in ['src/main/java/'] + [f'stubs/{d}/src/main/java/' for d in os.listdir('stubs')])} | set(ALWAYS)
    for rnd in range(1, 60):
        with open(LIST, 'w') as f:
            f.write('# Files of the first commit that do not compile yet; build/keep-out.py keeps this list.\n')
            f.writelines(p + '\n' for p in sorted(kept & first) if p not in ALWAYS)
            f.write('# Old resource-id tables: the R made by aapt stands in their place (README).\n')
            f.writelines(p + '\n' for p in ALWAYS)
            f.write('# Written since the first commit, not compiling yet: what they use is still missing.\n')
            f.writelines(p + '\n' for p in sorted(kept - first))
        run = subprocess.run(['mvn', '-o', '-q', '-B', 'compile'], capture_output=True, text=True)
        log = run.stdout + run.stderr
        failing = {m.group(1) for m in ERROR.finditer(log)}
        new = sorted(f for f in failing if f not in first)
        print(f'round {rnd}: {len(failing)} failing files ({len(new)} new), {len(kept)} kept out', flush=True)
        if run.returncode == 0:
            return 0
        if not failing or failing <= kept:
            print(log[-3000:])
            return 1
        kept |= failing
    return 1


if __name__ == '__main__':
    sys.exit(main())
